/*
 * Stand-in for media3's RubySpan: ruby text and its position; c and d are its Bundle keys.
 */
package O0;

public final class f_2 {
   public static final String c = "0";
   public static final String d = "1";

   public final String a;
   public final int b;

   public f_2(String rubyText, int position) {
      this.a = rubyText;
      this.b = position;
   }
}
