/*
 * A node that an owning job calls when it is cancelled: cancel receives the cause (or null).
 * isCancellable true asks for the call as soon as cancelling starts, not only at completion.
 */
package app.jobs;

public abstract class AbstractJob {
   public boolean isCancellable() {
      return false;
   }

   public abstract void cancel(Throwable cause);
}
