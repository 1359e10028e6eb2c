/*
 * Stand-in for media3's mp4 Track, which the track-modifying function passes through.
 */
package L1;

public final class x_2 {
}
