/*
 * Set difference that keeps the first set's order.
 */
package collections;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SetOps {
   /** The elements of a that are not in b, for example {A,B,C} minus {A,C} is {B}. */
   public static <T> Set<T> minus(Set<T> a, Collection<?> b) {
      Set<T> result = new LinkedHashSet<>(a);
      result.removeAll(b);
      return result;
   }
}
