/*
 * Provides one fixed instance, held in value.
 */
package inject;

public final class ValueHolder<T> implements InstanceProvider {
   public final T value;

   public ValueHolder(T value) {
      this.value = value;
   }

   @Override
   public T get() {
      return this.value;
   }
}
