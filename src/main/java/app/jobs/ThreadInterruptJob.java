/*
 * Lets another thread cancel work by interrupting the thread that built this job, while the owner
 * can later detach it. cancel moves the state from running through interrupting to interrupted.
 * disposeHandle moves it from running to completed. Both claim the running state by
 * compare-and-set, so only one of them wins. When cancel wins, disposeHandle waits out the
 * interrupting step and then clears the interrupt flag.
 */
package app.jobs;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ThreadInterruptJob extends AbstractJob {
   // 0 = running, 1 = completed, 2 = interrupting, 3 = interrupted
   private volatile int state;
   public static final AtomicIntegerFieldUpdater stateUpdater = AtomicIntegerFieldUpdater.newUpdater(ThreadInterruptJob.class, "state");
   public DisposableHandle disposable;
   /**
    * Captured at construction, so the job must be created on the thread that cancel is meant to
    * interrupt.
    */
   public final Thread thread = Thread.currentThread();

   public static void failIllegalState(int state) {
      throw new IllegalStateException("Illegal state " + state);
   }

   @Override
   public final boolean isCancellable() {
      return true;
   }

   @Override
   public final void cancel(Throwable cause) {
      while(true) {
         AtomicIntegerFieldUpdater updater = stateUpdater;
         int state = updater.get(this);
         if (state != 0) {
            if (state != 1 && state != 2 && state != 3) {
               failIllegalState(state);
               // failIllegalState always throws, so this statement never runs.
               throw null;
            }

            return;
         }

         if (updater.compareAndSet(this, state, 2)) {
            this.thread.interrupt();
            updater.set(this, 3);
            return;
         }
      }
   }

   public final void disposeHandle() {
      while(true) {
         AtomicIntegerFieldUpdater updater = stateUpdater;
         int state = updater.get(this);
         if (state != 0) {
            // State 2 means cancel is still interrupting, so the loop spins until it reaches 3.
            // State 1 means an earlier call already completed the job, so a second call throws.
            if (state != 2) {
               if (state != 3) {
                  failIllegalState(state);
                  throw null;
               }

               // Clear the interrupt flag set by cancel()
               Thread.interrupted();
               return;
            }
         } else if (updater.compareAndSet(this, state, 1)) {
            DisposableHandle handle = this.disposable;
            if (handle != null) {
               handle.dispose();
            }

            return;
         }
      }
   }
}
