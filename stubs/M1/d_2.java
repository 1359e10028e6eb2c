/*
 * Stand-in for media3's OggExtractor.
 */
package M1;

public final class d_2 implements r1.p {
}
