/*
 * Policy for asynchronous requests: how many may run at once.
 */
package app.http;

public final class RequestDispatcher {
   private int maxRequests = 64;

   public int getMaxRequests() {
      return this.maxRequests;
   }

   public void setMaxRequests(int maxRequests) {
      this.maxRequests = maxRequests;
   }
}
