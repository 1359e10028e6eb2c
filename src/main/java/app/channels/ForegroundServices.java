/*
 * Typed foreground start for CallService from API 29.
 */
package app.channels;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public abstract class ForegroundServices {
    // 7302 is the call notification's id; the talk records audio, hence the microphone type.
    public static void startInForeground(Service service, Notification notification) {
        service.startForeground(7302, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
    }
}
