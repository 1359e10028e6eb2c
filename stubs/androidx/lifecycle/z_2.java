/*
 * Stand-in for an androidx lifecycle class (obfuscated name): a keyed store of lifecycle-scoped
 * objects. Only its creation is used.
 */
package androidx.lifecycle;

public final class z_2 {
}
