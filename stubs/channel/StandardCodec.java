/*
 * Stand-in for Flutter's standard message codec. Only the standard types cross a channel: null,
 * booleans, numbers, strings, byte and number arrays, lists and maps of those.
 */
package channel;

import java.util.List;
import java.util.Map;

public final class StandardCodec {
   public static final StandardCodec INSTANCE = new StandardCodec();

   private StandardCodec() {
   }

   /** Returns the value when it can be encoded, else throws IllegalArgumentException. */
   public Object check(Object value) {
      if (value == null || value instanceof Boolean || value instanceof Number || value instanceof String
            || value instanceof byte[] || value instanceof int[] || value instanceof long[] || value instanceof double[]) {
         return value;
      }
      if (value instanceof List) {
         for (Object item : (List<?>) value) {
            check(item);
         }
         return value;
      }
      if (value instanceof Map) {
         for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            check(entry.getKey());
            check(entry.getValue());
         }
         return value;
      }
      throw new IllegalArgumentException("Unsupported value: " + value.getClass().getName());
   }
}
