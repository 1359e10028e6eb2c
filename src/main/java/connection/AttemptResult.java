/*
 * The outcome of a connect step: a follow-up attempt to try first (next), a failure, or success
 * when both are null.
 */
package connection;

public final class AttemptResult {
   public final ConnectAttempt next;
   public final Throwable failure;

   public AttemptResult(ConnectAttempt next, Throwable failure) {
      this.next = next;
      this.failure = failure;
   }
}
