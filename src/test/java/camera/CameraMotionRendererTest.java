/*
 * Feeds CameraMotionRenderer timestamped samples after a position reset and counts the listener's
 * onMotion and onReset calls. Only 16-byte samples at or after the reset position are delivered,
 * and each render reads until the last timestamp reaches the position plus 100 ms.
 */
package camera;

import static org.junit.Assert.*;

import media.FormatInfo;
import player.MotionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The renderer reads the platform description (android.os.Build), so it runs on the Android host.
@RunWith(RobolectricTestRunner.class)
public class CameraMotionRendererTest {
   private final int[] motionsResets = new int[2];

   @Test
   public void deliversSixteenByteSamplesFromTheResetPositionAndResetsTheListener() {
      CameraMotionRenderer renderer = new CameraMotionRenderer();
      // The motion MIME type gets 4 and any other type 0.
      assertEquals(4, renderer.supportsFormat(new FormatInfo("application/x-camera-motion")));
      assertEquals(0, renderer.supportsFormat(new FormatInfo("video/avc")));
      // Message 8 installs the listener.
      renderer.handleMessage(8, new MotionListener() {
         public void onMotion() { motionsResets[0]++; }
         public void onReset() { motionsResets[1]++; }
      });
      // The reset fires onReset once.
      renderer.resetPosition(1_000_000);
      assertArrayEquals(new int[]{0, 1}, motionsResets);
      renderer.queueSample(900_000, new byte[16]); // before the reset position
      renderer.queueSample(1_000_000, new byte[16]);
      renderer.queueSample(1_050_000, new byte[12]); // another size
      renderer.queueSample(1_100_000, new byte[16]); // 100 ms ahead: ends the render
      renderer.queueSample(1_150_000, new byte[16]);
      // The 900 000 and 12-byte samples are skipped; 1 000 000 and 1 100 000 are delivered, and
      // the loop stops because 1 100 000 is not below 1 000 000 + 100 000.
      renderer.render(1_000_000, 0);
      assertArrayEquals(new int[]{2, 1}, motionsResets);
      // The 1 150 000 sample is below 1 200 000, making three motions.
      renderer.render(1_100_000, 0);
      assertArrayEquals(new int[]{3, 1}, motionsResets);
      // Disabling fires onReset a second time.
      renderer.disable();
      assertArrayEquals(new int[]{3, 2}, motionsResets);
   }
}
