/*
 * A read-only view of a list in reverse order.
 */
package collections;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

public final class ReversedView<T> extends AbstractList<T> {
   private final List<T> list;

   public ReversedView(List<T> list) {
      this.list = list;
   }

   @Override
   public T get(int index) {
      return list.get(list.size() - 1 - index);
   }

   @Override
   public int size() {
      return list.size();
   }

   @Override
   public Iterator<T> iterator() {
      return new ReversedIterator<>(list.listIterator(list.size()));
   }
}
