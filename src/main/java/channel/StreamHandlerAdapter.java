/*
 * The stream handler put on an event channel. Tag 0 passes the Dart side's listen and cancel on to
 * the wrapped TaggedAction.
 */
package channel;

import messaging.EventStream;

import shared.TaggedAction;

public final class StreamHandlerAdapter implements EventStream.StreamHandler {
   public final int tag;
   private final TaggedAction action;

   public StreamHandlerAdapter(int tag, TaggedAction action) {
      this.tag = tag;
      this.action = action;
   }

   @Override
   public void onListen(Object arguments, EventStream.EventSink events) {
      this.action.onListen(arguments, events);
   }

   @Override
   public void onCancel(Object arguments) {
      this.action.onCancel(arguments);
   }
}
