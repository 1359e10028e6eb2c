/*
 * An action whose role is chosen by its tag. Tag 13 serves a video event channel: when the Dart
 * side listens, the held TaggedHolder gets its event sink; on cancel the holder lets it go.
 */
package shared;

import messaging.EventStream;

public final class TaggedAction {
   public final int tag;
   public final Object target;

   public TaggedAction(int tag, Object target) {
      this.tag = tag;
      this.target = target;
   }

   public void onListen(Object arguments, EventStream.EventSink events) {
      ((TaggedHolder) this.target).attach(events);
   }

   public void onCancel(Object arguments) {
      ((TaggedHolder) this.target).attach(null);
   }
}
