/*
 * Stand-in for media3's CustomSpanBundler: the keys of one custom span in Bundle form (start,
 * end, flags, span type, span values).
 */
package O0;

public final class d_2 {
   public static final String a = "0";
   public static final String b = "1";
   public static final String c = "2";
   public static final String d = "3";
   public static final String e = "4";
}
