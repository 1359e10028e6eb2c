/*
 * Completes a future with a value or a failure; the first completion wins, later ones are ignored.
 */
package concurrent;

import java.util.concurrent.CompletableFuture;

public final class ResultCompleter extends CompletableFuture<Object> {
   public boolean set(Object value) {
      return complete(value);
   }

   public boolean setException(Throwable t) {
      return completeExceptionally(t);
   }
}
