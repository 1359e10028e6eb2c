/*
 * Reports a non-fatal error to the log without rethrowing it.
 */
package app.logging;

import android.util.Log;

public final class ErrorReporter {
   public static void report(Throwable error) {
      Log.e("ErrorReporter", "Non-fatal error", error);
   }
}
