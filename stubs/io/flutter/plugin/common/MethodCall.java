/*
 * Stand-in for Flutter's MethodCall: one call on a method channel, a method name and its
 * arguments as the standard codec decodes them.
 */
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
   public final String method;
   public final Object arguments;

   public MethodCall(String method, Object arguments) {
      this.method = method;
      this.arguments = arguments;
   }

   /**
    * Null when there are no arguments, the value under key when they are a map; any other
    * arguments throw ClassCastException.
    */
   @SuppressWarnings("unchecked")
   public <T> T argument(String key) {
      if (this.arguments == null) {
         return null;
      }
      return (T) ((Map<?, ?>) this.arguments).get(key);
   }
}
