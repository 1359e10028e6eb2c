/*
 * Stand-in for Firebase's Deferred.DeferredHandler: called once the deferred provider is
 * available.
 */
package i4;

public interface a_2<T> {
   void i(b_2<T> provider);
}
