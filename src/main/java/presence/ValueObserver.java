/*
 * Receives the values of an observable source: each new value, or the source's failure.
 */
package presence;

public interface ValueObserver {
   void onNewData(Object data);

   void onError(Throwable t);
}
