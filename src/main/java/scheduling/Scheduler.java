/*
 * The shared background task runner; the connection pool schedules its cleanup on it.
 */
package scheduling;

public final class Scheduler {
   public static final Scheduler INSTANCE = new Scheduler();

   private Scheduler() {
   }
}
