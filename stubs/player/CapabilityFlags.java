/*
 * Stand-in for the media player framework's renderer capabilities: packs the already positioned
 * support fields into one int.
 */
package player;

public final class CapabilityFlags {
   public static int create(int formatSupport, int adaptiveSupport, int tunnelingSupport, int decoderSupport) {
      return formatSupport | adaptiveSupport | tunnelingSupport | decoderSupport;
   }
}
