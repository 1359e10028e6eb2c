/*
 * Stand-in for Flutter's MethodChannel: a named channel on a Messenger. Calls from the Dart side
 * reach the handler set here; invokeMethod sends a call to the Dart side.
 */
package io.flutter.plugin.common;

import messaging.Messenger;

public class MethodChannel {
   private final Messenger messenger;
   private final String name;

   public MethodChannel(Messenger messenger, String name) {
      this.messenger = messenger;
      this.name = name;
   }

   public void setMethodCallHandler(MethodCallHandler handler) {
      this.messenger.setMethodCallHandler(this.name, handler);
   }

   public void invokeMethod(String method, Object arguments, Result callback) {
      this.messenger.sendToDart(this.name, new MethodCall(method, arguments), callback);
   }

   public interface MethodCallHandler {
      void onMethodCall(MethodCall call, Result result);
   }

   public interface Result {
      void success(Object result);

      void error(String errorCode, String errorMessage, Object errorDetails);

      void notImplemented();
   }
}
