/*
 * The state of one plugin request from the Dart side: the reply still owed to it.
 */
package plugin;

import reply.PendingReply;

public final class RequestState {
   public final PendingReply reply;

   public RequestState(PendingReply reply) {
      this.reply = reply;
   }
}
