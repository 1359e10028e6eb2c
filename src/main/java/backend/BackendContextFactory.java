/*
 * Bundles what a transport backend is created with: the application context, the wall-clock
 * source and the monotonic clock.
 */
package backend;

import android.content.Context;

import clocks.TaggedClock;
import sources.TaggedSource;

public final class BackendContextFactory {
   public final Context context;
   public final TaggedSource wallClock;
   public final TaggedClock monotonicClock;

   public BackendContextFactory(Context context, TaggedSource wallClock, TaggedClock monotonicClock) {
      this.context = context;
      this.wallClock = wallClock;
      this.monotonicClock = monotonicClock;
   }
}
