/*
 * A camera's key, compared by value: two keys with the same ids and lens facing are equal, so a
 * repeated camera list compares equal to the one already known.
 */
package core;

import base.CameraIdentity;

public record CameraKey(String cameraId, String physicalId, Integer lensFacing) implements CameraIdentity {
   public static CameraKey of(String cameraId, String physicalId, Integer lensFacing) {
      return new CameraKey(cameraId, physicalId, lensFacing);
   }

   @Override
   public String getCameraId() {
      return cameraId;
   }
}
