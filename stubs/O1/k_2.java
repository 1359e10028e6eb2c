/*
 * Stand-in for media3's SubtitleParser.Factory; y0 is the factory that supports no format.
 */
package O1;

public interface k_2 {
   k_2 y0 = new k_2() {};
}
