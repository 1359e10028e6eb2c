/*
 * Stand-in for media3's VoiceSpan: the name of the voice speaking the text; b is its Bundle key.
 */
package O0;

public final class h {
   public static final String b = "0";

   public final String a;

   public h(String name) { this.a = name; }
}
