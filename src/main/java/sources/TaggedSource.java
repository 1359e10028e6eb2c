/*
 * A time source chosen by its kind; kind 19 reads the wall clock.
 */
package sources;

public final class TaggedSource {
   public final int kind;

   public TaggedSource(int kind) {
      this.kind = kind;
   }

   public long getTime() {
      return System.currentTimeMillis();
   }
}
