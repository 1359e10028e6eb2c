/*
 * Re-queries camera presence: refresh() asks the query for the current camera list and hands it
 * to the observer.
 */
package refresh;

import presence.ValueObserver;

import java.util.function.Supplier;

public class RefreshTrigger {
   public final ValueObserver observer;
   public final Supplier<?> query;

   public RefreshTrigger(ValueObserver observer, Supplier<?> query) {
      this.observer = observer;
      this.query = query;
   }

   public void refresh() {
      observer.onNewData(query.get());
   }
}
