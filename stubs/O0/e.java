/*
 * Stand-in for media3's HorizontalTextInVerticalContextSpan: marks text set horizontally inside
 * vertical text.
 */
package O0;

public final class e {
}
