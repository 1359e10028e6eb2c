/*
 * A holder whose role is chosen by its kind. Kind 10 is the sink of a video event channel: events
 * sent before the Dart side listens are queued, then forwarded in order to the sink kept in target.
 * In other roles target holds a value: the player's last format, or the report controller of the
 * crash-report startup step. clear drops what target holds.
 */
package shared;

import messaging.EventStream;

import java.util.ArrayList;
import java.util.List;

public final class TaggedHolder implements EventStream.EventSink {
   public final int kind;
   public Object target;
   private final List<Object[]> queued = new ArrayList<>();

   public TaggedHolder(int kind) {
      this.kind = kind;
   }

   public void clear() {
      this.target = null;
   }

   @Override
   public void success(Object event) {
      send(new Object[] {event});
   }

   @Override
   public void error(String errorCode, String errorMessage, Object errorDetails) {
      send(new Object[] {errorCode, errorMessage, errorDetails});
   }

   @Override
   public void endOfStream() {
      send(new Object[0]);
   }

   /** The Dart side listens (a sink) or stops (null); queued events go to the new sink. */
   synchronized void attach(EventStream.EventSink sink) {
      this.target = sink;
      if (sink != null) {
         for (Object[] event : this.queued) {
            send(event);
         }
         this.queued.clear();
      }
   }

   private synchronized void send(Object[] event) {
      EventStream.EventSink sink = (EventStream.EventSink) this.target;
      if (sink == null) {
         this.queued.add(event);
      } else if (event.length == 1) {
         sink.success(event[0]);
      } else if (event.length == 3) {
         sink.error((String) event[0], (String) event[1], event[2]);
      } else {
         sink.endOfStream();
      }
   }
}
