/*
 * Camera log helpers writing to android.util.Log under the caller's tag.
 */
package core;

import android.util.Log;

public final class Logs {
   public static void debug(String tag, String msg) {
      Log.d(tag, msg);
   }

   public static void warn(String tag, String msg) {
      Log.w(tag, msg);
   }

   public static void warnWithCause(String tag, String msg, Throwable t) {
      Log.w(tag, msg, t);
   }

   public static void error(String tag, String msg, Throwable t) {
      Log.e(tag, msg, t);
   }
}
