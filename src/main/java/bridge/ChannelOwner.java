/*
 * Owns the callbacks of the operations still running on its channel. complete answers
 * a pending callback with the outcome and forgets it, so each callback completes once.
 */
package bridge;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ChannelOwner {
   public final Set<ReplyCallback> pending = ConcurrentHashMap.newKeySet();

   public void complete(ReplyCallback callback, boolean success) {
      if (this.pending.remove(callback)) {
         callback.onSuccess(success);
      }
   }
}
