/*
 * Copies an Iterable into a new list or an insertion-ordered set.
 */
package collections;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Iterables {
   public static <T> List<T> toList(Iterable<T> items) {
      List<T> list = new ArrayList<>(Sizes.sizeOr(items, 10));
      for (T item : items) {
         list.add(item);
      }
      return list;
   }

   public static <T> Set<T> toSet(Iterable<T> items) {
      Set<T> set = new LinkedHashSet<>();
      for (T item : items) {
         set.add(item);
      }
      return set;
   }
}
