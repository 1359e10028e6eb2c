/*
 * Told by CameraMotionRenderer when a camera-motion sample is delivered and when to drop its
 * accumulated motion state.
 */
package player;

public interface MotionListener {
   void onMotion();

   void onReset();
}
