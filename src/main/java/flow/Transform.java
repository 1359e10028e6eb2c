/*
 * Turns an input into a result.
 */
package flow;

public interface Transform {
   Object apply(Input input);
}
