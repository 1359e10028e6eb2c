/*
 * Walks a list backwards through a ListIterator that starts at the list's end.
 */
package collections;

import java.util.Iterator;
import java.util.ListIterator;

public final class ReversedIterator<T> implements Iterator<T> {
   public final ListIterator<T> delegate;

   public ReversedIterator(ListIterator<T> delegate) {
      this.delegate = delegate;
   }

   @Override
   public boolean hasNext() {
      return delegate.hasPrevious();
   }

   @Override
   public T next() {
      return delegate.previous();
   }

   @Override
   public void remove() {
      delegate.remove();
   }
}
