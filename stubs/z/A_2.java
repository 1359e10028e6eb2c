/*
 * Stand-in for an outside library class that one DispatchHandler constructor takes and ignores.
 */
package z;

public final class A_2 {
}
