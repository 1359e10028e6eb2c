/*
 * Stand-in for an outside library class (an engine, by the parameter's name) that one
 * DispatchHandler constructor takes and ignores.
 */
package P5;

public final class f_2 {
}
