/*
 * Checks that the main-thread handler MainChoreographer builds, and the one behind its private
 * static dispatcher, both run on the main looper and mark every message they send as asynchronous.
 * It also checks that dispatch always posts a task instead of running it inline.
 */
package app.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainChoreographerTest {
   @Test
   public void mainHandlerIsAsynchronousAndBacksTheMainDispatcher() throws Exception {
      Looper main = Looper.getMainLooper();
      // The dispatcher is private, so reflection reaches the shared instance.
      Field field = MainChoreographer.class.getDeclaredField("dispatcher");
      field.setAccessible(true);
      MainDispatcher dispatcher = (MainDispatcher) field.get(null);
      for (Handler handler : new Handler[]{MainChoreographer.createMainHandler(main), dispatcher.handler}) {
         assertSame(main, handler.getLooper());
         Message msg = Message.obtain(handler);
         handler.sendMessage(msg);
         // The flag is set when the message is sent, not when it is obtained.
         assertTrue(msg.isAsynchronous());
      }
      int[] ran = new int[1];
      dispatcher.dispatch(() -> ran[0]++);
      assertEquals(0, ran[0]); // posted even from the main thread
      // Only draining the main looper runs the posted task.
      shadowOf(main).idle();
      assertEquals(1, ran[0]);
   }
}
