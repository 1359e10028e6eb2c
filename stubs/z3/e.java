/*
 * Stand-in for Guava's Function: maps an input to a result.
 */
package z3;

public interface e<F, T> {
   T apply_2(F input);
}
