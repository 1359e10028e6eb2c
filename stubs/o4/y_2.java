/*
 * Stand-in for Firebase's RemoteMessage (obfuscated o4.y_2): a push message and its data payload.
 */
package o4;

import java.util.Map;

public final class y_2 {
   private final Map<String, String> data;

   public y_2(Map<String, String> data) {
      this.data = data;
   }

   /** The data payload, key to value. */
   public Map<String, String> a() {
      return this.data;
   }
}
