/*
 * Stand-in for media3's Mp4Extractor: keeps the subtitle parser factory and flags it was built
 * with.
 */
package L1;

import O1.k_2;

public final class s_2 implements r1.p {
   public final k_2 subtitleParserFactory;
   public final int flags;

   public s_2(k_2 subtitleParserFactory, int flags) {
      this.subtitleParserFactory = subtitleParserFactory;
      this.flags = flags;
   }
}
