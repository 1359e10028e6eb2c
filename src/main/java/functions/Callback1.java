/*
 * A callback taking one argument and returning a result.
 */
package functions;

public interface Callback1 {
   Object invoke(Object arg);
}
