/*
 * Stand-in for androidx.media's compat audio attributes backed by the framework AudioAttributes.
 */
package androidx.media;

import android.media.AudioAttributes;

public final class AudioAttributesImplApi21 implements AudioAttributesImpl {
   public final AudioAttributes audioAttributes;

   public AudioAttributesImplApi21(AudioAttributes audioAttributes) {
      this.audioAttributes = audioAttributes;
   }

   @Override
   public int getUsage() {
      return this.audioAttributes.getUsage();
   }
}
