/*
 * The pool of idle connections kept for reuse; its cleanup runs on the given scheduler.
 */
package base;

import scheduling.Scheduler;

public final class PooledConnections {
   public final Scheduler scheduler;

   public PooledConnections(Scheduler scheduler) {
      this.scheduler = scheduler;
   }
}
