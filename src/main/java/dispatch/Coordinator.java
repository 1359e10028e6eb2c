/*
 * Two jobs under one name. As a progress coordinator it only moves forward: advance(until) raises
 * position to until. As the camera validator it vetoes a removal that would take away a required
 * camera still held in the store's snapshot.
 */
package dispatch;

import base.CameraIdentity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Coordinator {
   public volatile int position;

   /** Ids of the cameras that must stay present. */
   public final Set<String> requiredIds = ConcurrentHashMap.newKeySet();

   public synchronized void advance(int until) {
      position = Math.max(position, until);
   }

   public boolean rejects(Set<String> snapshot, Set<? extends CameraIdentity> removed) {
      for (CameraIdentity camera : removed) {
         String id = camera.getCameraId();
         if (requiredIds.contains(id) && snapshot.contains(id)) {
            return true;
         }
      }
      return false;
   }
}
