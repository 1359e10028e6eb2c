/*
 * Stand-in for Firebase's Provider: hands out an instance.
 */
package i4;

public interface b_2<T> {
   T get();
}
