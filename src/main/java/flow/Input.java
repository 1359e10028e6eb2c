/*
 * An input that a Transform takes.
 */
package flow;

public interface Input {
}
