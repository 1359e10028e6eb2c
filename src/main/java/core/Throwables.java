/*
 * Throwable helpers.
 */
package core;

public final class Throwables {
   /** Attaches extra to target as suppressed; a throwable is never attached to itself. */
   public static void addSuppressed(Throwable target, Throwable extra) {
      if (target != extra) {
         target.addSuppressed(extra);
      }
   }
}
