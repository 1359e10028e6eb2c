/*
 * Stand-in for the Flutter engine's binary messenger. It routes by channel name: the Dart side
 * (an example or a test) calls a method channel's handler with call() and gets its answer as a
 * Reply, listens to and cancels event streams, and reads what native code sent it: method calls
 * through sentTo() and stream events through eventsOf().
 */
package messaging;

import channel.StandardCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Messenger {
   private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
   private final Map<String, EventStream.StreamHandler> streams = new HashMap<>();
   private final Map<String, StandardCodec> codecs = new HashMap<>();
   private final Map<String, List<MethodCall>> sent = new HashMap<>();
   private final Map<String, List<Object>> events = new HashMap<>();

   public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
      if (handler == null) {
         this.handlers.remove(channel);
      } else {
         this.handlers.put(channel, handler);
      }
   }

   public void setStreamHandler(String channel, EventStream.StreamHandler handler, StandardCodec codec) {
      if (handler == null) {
         this.streams.remove(channel);
      } else {
         this.streams.put(channel, handler);
         this.codecs.put(channel, codec);
      }
   }

   /** A call from the Dart side; with no handler on the channel the reply is notImplemented. */
   public Reply call(String channel, String method, Object arguments) {
      Reply reply = new Reply();
      MethodChannel.MethodCallHandler handler = this.handlers.get(channel);
      if (handler == null) {
         reply.notImplemented();
      } else {
         handler.onMethodCall(new MethodCall(method, arguments), reply);
      }
      return reply;
   }

   /** A call from native code to the Dart side, kept for it to read; no Dart code answers here. */
   public void sendToDart(String channel, MethodCall call, MethodChannel.Result callback) {
      this.sentTo(channel).add(call);
   }

   public List<MethodCall> sentTo(String channel) {
      return this.sent.computeIfAbsent(channel, key -> new ArrayList<>());
   }

   /** The Dart side starts listening to a stream; false when nothing is registered under channel. */
   public boolean listen(String channel, Object arguments) {
      EventStream.StreamHandler handler = this.streams.get(channel);
      if (handler == null) {
         return false;
      }
      StandardCodec codec = this.codecs.get(channel);
      List<Object> received = this.eventsOf(channel);
      handler.onListen(arguments, new EventStream.EventSink() {
         @Override
         public void success(Object event) {
            received.add(codec.check(event));
         }

         @Override
         public void error(String errorCode, String errorMessage, Object errorDetails) {
            received.add(new Reply.Failure(errorCode, errorMessage, codec.check(errorDetails)));
         }

         @Override
         public void endOfStream() {
            received.add(Reply.END_OF_STREAM);
         }
      });
      return true;
   }

   public void cancel(String channel, Object arguments) {
      EventStream.StreamHandler handler = this.streams.get(channel);
      if (handler != null) {
         handler.onCancel(arguments);
      }
   }

   /** Events and errors (as Reply.Failure) that reached the Dart side on a stream. */
   public List<Object> eventsOf(String channel) {
      return this.events.computeIfAbsent(channel, key -> new ArrayList<>());
   }

   /** The answer to one Dart-side call, as the handler gives it, now or later. */
   public static final class Reply implements MethodChannel.Result {
      public static final Object END_OF_STREAM = new Object();
      public boolean answered;
      public boolean implemented = true;
      public Object value;
      public Failure failure;

      @Override
      public void success(Object result) {
         this.answered = true;
         this.value = StandardCodec.INSTANCE.check(result);
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
         this.answered = true;
         this.failure = new Failure(errorCode, errorMessage, errorDetails);
      }

      @Override
      public void notImplemented() {
         this.answered = true;
         this.implemented = false;
      }

      public static final class Failure {
         public final String code;
         public final String message;
         public final Object details;

         public Failure(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            this.details = details;
         }
      }
   }
}
