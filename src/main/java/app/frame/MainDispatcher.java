/*
 * Runs work on the thread of the (asynchronous) main Handler it is given. With invokeImmediately,
 * work dispatched from that Handler's own looper runs at once; otherwise it is always posted.
 */
package app.frame;

import android.os.Handler;
import android.os.Looper;

public final class MainDispatcher {
   public final Handler handler;
   public final boolean invokeImmediately;

   public MainDispatcher(Handler handler, boolean invokeImmediately) {
      this.handler = handler;
      this.invokeImmediately = invokeImmediately;
   }

   public void dispatch(Runnable block) {
      if (this.invokeImmediately && Looper.myLooper() == this.handler.getLooper()) {
         block.run();
      } else {
         this.handler.post(block);
      }
   }
}
