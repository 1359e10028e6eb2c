/*
 * Posts work to the main looper; it never runs inline.
 */
package core;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
   public static boolean post(Runnable task) {
      return new Handler(Looper.getMainLooper()).post(task);
   }
}
