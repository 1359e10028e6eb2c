/*
 * Tests ThreadInterruptJob: cancel called from another thread interrupts the thread that owns the
 * job, and disposeHandle both ends that link and clears a pending interrupt. The order of the two
 * calls decides the outcome, and a second dispose is an error. A last check reads the private
 * entries list of StartMode.
 */
package app.jobs;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class JobsTest {
   private int disposed;

   private ThreadInterruptJob job() {
      ThreadInterruptJob job = new ThreadInterruptJob();
      // Counts runs of the disposable, so each test can check whether disposeHandle ran it.
      job.disposable = () -> disposed++;
      return job;
   }

   @After
   public void clearInterrupt() {
      // Clears any interrupt left on the test thread so it cannot leak into the next test.
      Thread.interrupted();
   }

   @Test
   public void cancelInterruptsTheOwnerAndDisposeHandleClearsTheFlag() {
      ThreadInterruptJob job = job();
      Thread canceller = new Thread(() -> job.cancel(null));
      canceller.start();
      while (canceller.isAlive()) Thread.onSpinWait(); // join would throw once interrupted
      assertTrue(Thread.currentThread().isInterrupted());
      // Disposing after a cancel clears the interrupt flag but does not run the disposable.
      job.disposeHandle();
      assertFalse(Thread.currentThread().isInterrupted());
      // After disposal, a cancel no longer interrupts.
      job.cancel(null);
      assertFalse(Thread.interrupted());
      assertEquals(0, disposed);
   }

   @Test
   public void disposeHandleFirstDisposesOnceIgnoresCancelAndFailsTwice() {
      ThreadInterruptJob job = job();
      // Disposing first runs the disposable once, and a later cancel is ignored.
      job.disposeHandle();
      assertEquals(1, disposed);
      job.cancel(null);
      assertFalse(Thread.interrupted());
      // A second dispose throws with state 1 and does not run the disposable again.
      assertEquals("Illegal state 1", assertThrows(IllegalStateException.class, job::disposeHandle).getMessage());
      assertEquals(1, disposed);
   }

   @Test
   public void startModeEntriesFollowTheDeclarationOrder() throws Exception {
      // entries is private, so reflection reads it.
      Field entries = StartMode.class.getDeclaredField("entries");
      entries.setAccessible(true);
      assertEquals(Arrays.asList(StartMode.DEFAULT, StartMode.LAZY, StartMode.ATOMIC, StartMode.UNDISPATCHED), entries.get(null));
   }
}
