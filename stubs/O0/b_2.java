/*
 * Stand-in for media3's Cue (androidx.media3.common.text): one subtitle cue, text or bitmap with
 * its layout values. The static keys name its values in Bundle form. Text and bitmap may both be
 * null here.
 */
package O0;

import android.graphics.Bitmap;
import android.text.Layout;

public final class b_2 {
   public static final String s = "0";
   public static final String t = "h";
   public static final String u = "1";
   public static final String v = "2";
   public static final String w = "3";
   public static final String x = "i";
   public static final String y = "4";
   public static final String z = "5";
   public static final String A = "6";
   public static final String B = "7";
   public static final String C = "8";
   public static final String D = "9";
   public static final String E = "a";
   public static final String F = "b";
   public static final String G = "c";
   public static final String H = "d";
   public static final String I = "e";
   public static final String J = "f";
   public static final String K = "g";
   public static final String L = "j";

   public final CharSequence a;
   public final Layout.Alignment b;
   public final Layout.Alignment c;
   public final Bitmap d;
   public final float e;
   public final int f;
   public final int g;
   public final float h;
   public final int i;
   public final float j;
   public final float k;
   public final boolean l;
   public final int m;
   public final int n;
   public final float o;
   public final int p;
   public final float q;
   public final int r;

   public b_2(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment,
         Bitmap bitmap, float line, int lineType, int lineAnchor, float position, int positionAnchor,
         int textSizeType, float textSize, float size, float bitmapHeight, boolean windowColorSet,
         int windowColor, int verticalType, float shrinkFactor, int zIndex) {
      // Text is stored as passed, while media3's Cue keeps a SpannedString copy of Spanned text
      // and a String of other text. media3 also rejects a cue with both text and bitmap set, which
      // this stub accepts.
      this.a = text;
      this.b = textAlignment;
      this.c = multiRowAlignment;
      this.d = bitmap;
      this.e = line;
      this.f = lineType;
      this.g = lineAnchor;
      this.h = position;
      this.i = positionAnchor;
      this.j = size;
      this.k = bitmapHeight;
      this.l = windowColorSet;
      this.m = windowColor;
      this.n = textSizeType;
      this.o = textSize;
      this.p = verticalType;
      this.q = shrinkFactor;
      this.r = zIndex;
   }
}
