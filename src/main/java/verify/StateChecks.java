/*
 * State checks.
 */
package verify;

public final class StateChecks {
   /** Throws IllegalStateException(message) unless condition holds. */
   public static void check(String message, boolean condition) {
      if (!condition) {
         throw new IllegalStateException(message);
      }
   }
}
