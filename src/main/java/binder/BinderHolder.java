/*
 * Holds the IBinder a bound service hands out.
 */
package binder;

import android.os.IBinder;

public class BinderHolder {
   private final IBinder binder;

   public BinderHolder(IBinder binder) {
      this.binder = binder;
   }

   public IBinder getBinder() {
      return this.binder;
   }
}
