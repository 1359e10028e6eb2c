/*
 * Receives the outcome of an asynchronous platform operation.
 */
package bridge;

public interface ReplyCallback {
   void onSuccess(Object result);

   void onException(Exception e);
}
