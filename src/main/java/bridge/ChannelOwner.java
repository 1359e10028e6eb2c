/*
 * Owns the callbacks of the operations still running on its channel (messages are UTF-8). complete
 * answers a pending callback with the outcome and forgets it, so each callback completes once.
 */
package bridge;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ChannelOwner {
   public static final Charset CHARSET = StandardCharsets.UTF_8;

   public final Set<ReplyCallback> pending = ConcurrentHashMap.newKeySet();

   public void complete(ReplyCallback callback, boolean success) {
      if (this.pending.remove(callback)) {
         callback.onSuccess(success);
      }
   }
}
