/*
 * Plans the attempts of one call: deferred attempts (follow-ups) come first, then the planned
 * ones in order. call.canceled is set when the call is canceled.
 */
package connection;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public final class ConnectPlanner {
   public final Call call = new Call();
   public final Deque<ConnectAttempt> deferredAttempts = new ArrayDeque<>();
   private final Iterator<ConnectAttempt> planned;

   public ConnectPlanner(List<ConnectAttempt> planned) {
      this.planned = planned.iterator();
   }

   public ConnectAttempt nextAttempt() throws IOException {
      if (!this.deferredAttempts.isEmpty()) {
         return this.deferredAttempts.removeFirst();
      }
      if (this.planned.hasNext()) {
         return this.planned.next();
      }
      throw new IOException("No more attempts to try");
   }

   /** Whether a deferred or planned attempt remains after failedConnection (may be null). */
   public boolean hasNext(LiveConnection failedConnection) {
      return !this.deferredAttempts.isEmpty() || this.planned.hasNext();
   }

   /** The call the attempts serve. */
   public static final class Call {
      public volatile boolean canceled;
   }
}
