/*
 * Stand-in for the media player framework's platform description: one line naming the device.
 */
package support;

import android.os.Build;

public final class PlatformInfo {
   public static final String DESCRIPTION =
         Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;
}
