/*
 * Stand-in for media3's Extractor, the type the extractor factories hand out; no member is used
 * here.
 */
package r1;

public interface p {
}
