/*
 * Identifies one camera by its id string.
 */
package base;

public interface CameraIdentity {
   String getCameraId();
}
