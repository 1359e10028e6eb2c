/*
 * Stand-in for media3's ExtractorsFactory: makes a new set of extractors for each call.
 */
package r1;

public interface s_2 {
   p[] c();
}
