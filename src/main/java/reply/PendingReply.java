/*
 * A reply owed to a Dart call: success goes through result, fail answers with an error built from
 * the exception (its class name and message).
 */
package reply;

import bridge.ResultSink;

public final class PendingReply {
   public final ResultSink result;

   public PendingReply(ResultSink result) {
      this.result = result;
   }

   public void fail(Exception e) {
      this.result.error(e.getClass().getSimpleName(), e.getMessage(), null);
   }
}
