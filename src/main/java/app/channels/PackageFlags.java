/*
 * Flags for PackageManager lookups from API 33, where they are passed as an object.
 */
package app.channels;

import android.content.pm.PackageManager;

public abstract class PackageFlags {
    // No flags, the same as the int 0 used before API 33.
    public static PackageManager.ApplicationInfoFlags applicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(0);
    }
}
