/*
 * Stand-in for androidx.media's compat audio attributes: the attributes of a sound's use.
 */
package androidx.media;

public interface AudioAttributesImpl {
   int getUsage();
}
