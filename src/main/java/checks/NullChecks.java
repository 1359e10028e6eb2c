/*
 * Null checks for values and named parameters; both throw NullPointerException.
 */
package checks;

public final class NullChecks {
   public static void checkNotNull(Object value) {
      if (value == null) {
         throw new NullPointerException();
      }
   }

   public static void checkParam(Object value, String paramName) {
      if (value == null) {
         throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
      }
   }
}
