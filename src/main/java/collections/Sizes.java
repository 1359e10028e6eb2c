/*
 * The size of an Iterable when it is a Collection, otherwise a default; used as a capacity hint.
 */
package collections;

import java.util.Collection;

public final class Sizes {
   public static int sizeOr(Iterable<?> items, int defaultSize) {
      return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
   }
}
