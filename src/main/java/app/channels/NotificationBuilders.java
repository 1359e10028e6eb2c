/*
 * Builder settings for the ongoing call notification from API 31.
 */
package app.channels;

import android.app.Notification;

public abstract class NotificationBuilders {
    // Shows the foreground notification at once instead of after the platform's deferral.
    public static void applyForegroundBehavior(Notification.Builder builder) {
        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
    }
}
