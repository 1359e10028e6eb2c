/*
 * The camera repository: holds the ids of the cameras in use and re-syncs them to each new list.
 */
package presence;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CameraStore implements CameraListListener {
   private final Set<String> cameraIds = new LinkedHashSet<>();

   /** A copy of the camera ids the store holds now. */
   public synchronized Set<String> snapshot() {
      return new LinkedHashSet<>(cameraIds);
   }

   /** Drops the cameras missing from ids and adds the new ones, in the list's order. */
   @Override
   public synchronized void onCamerasUpdated(List<String> ids) {
      cameraIds.retainAll(ids);
      cameraIds.addAll(ids);
   }
}
