/*
 * Argument checks.
 */
package helpers;

public final class Preconditions {
   public static void checkArgument(boolean condition) {
      if (!condition) {
         // Thrown without a message, so only the stack trace identifies it.
         throw new IllegalArgumentException();
      }
   }
}
