/*
 * One push event stream to the Dart side (token, sent message id or send error). Values are handed
 * over on the main thread, as Flutter requires; while nobody listens the last value is kept and
 * delivered when the Dart side starts listening.
 */
package events;

import android.os.Handler;
import android.os.Looper;

import messaging.EventStream;

public final class PushStreams implements EventStream.StreamHandler {
   public static volatile PushStreams tokenStream;
   public static volatile PushStreams sentStream;
   public static volatile PushStreams errorStream;

   private final Handler main = new Handler(Looper.getMainLooper());
   // Touched only on the main thread.
   private EventStream.EventSink sink;
   private String last;

   public void emit(String value) {
      this.main.post(() -> {
         if (this.sink != null) {
            this.sink.success(value);
         } else {
            this.last = value;
         }
      });
   }

   @Override
   public void onListen(Object arguments, EventStream.EventSink events) {
      this.sink = events;
      if (this.last != null) {
         events.success(this.last);
         this.last = null;
      }
   }

   @Override
   public void onCancel(Object arguments) {
      this.sink = null;
   }
}
