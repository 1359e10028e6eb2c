/*
 * Stand-in for the media player framework's track format: its MIME type.
 */
package media;

public class FormatInfo {
   public final String mimeType;

   public FormatInfo(String mimeType) {
      this.mimeType = mimeType;
   }
}
