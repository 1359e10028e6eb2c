/*
 * Stand-in for media3's Label: a language (may be null) and the label text in it.
 */
package M0;

public final class q_2 {
   public final String a;
   public final String b;

   public q_2(String language, String value) {
      this.a = language;
      this.b = value;
   }
}
