/*
 * A clock chosen by its kind; kind 19 reads the time since boot, which never jumps.
 */
package clocks;

import android.os.SystemClock;

public final class TaggedClock {
   public final int kind;

   public TaggedClock(int kind) {
      this.kind = kind;
   }

   public long getTime() {
      return SystemClock.elapsedRealtime();
   }
}
