/*
 * Told the outcome of a future: exactly one of the two methods is called.
 */
package futures;

public interface ResultCallback {
   void onSuccess(Object result);

   void onFailure(Throwable t);
}
