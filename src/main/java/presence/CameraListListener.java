/*
 * Accepts a complete new list of camera ids; on a rollback it is given the old list again.
 */
package presence;

import java.util.List;

public interface CameraListListener {
   void onCamerasUpdated(List<String> ids);
}
