/*
 * Stand-in for Flutter's EventChannel: a named stream on a Messenger. When the Dart side listens,
 * the handler gets a sink whose events, checked by the codec, are kept for the Dart side to read.
 */
package messaging;

import channel.StandardCodec;

public final class EventStream {
   private final Messenger messenger;
   private final String name;
   private final StandardCodec codec;

   public EventStream(Messenger messenger, String name, StandardCodec codec) {
      this.messenger = messenger;
      this.name = name;
      this.codec = codec;
   }

   /** Registers the handler for this stream's name; null unregisters it. */
   public void setHandler(StreamHandler handler) {
      this.messenger.setStreamHandler(this.name, handler, this.codec);
   }

   public interface StreamHandler {
      void onListen(Object arguments, EventSink events);

      void onCancel(Object arguments);
   }

   public interface EventSink {
      void success(Object event);

      void error(String errorCode, String errorMessage, Object errorDetails);

      void endOfStream();
   }
}
