/*
 * Stand-in for Firebase's Lazy: builds its value with the given provider on the first get() and
 * returns that same value afterwards.
 */
package I3;

import i4.b_2;

public final class p<T> implements b_2<T> {
   private final b_2<T> factory;
   private T value;

   public p(b_2<T> factory) { this.factory = factory; }

   @Override
   public synchronized T get() {
      if (value == null) {
         value = factory.get();
      }
      return value;
   }
}
