/*
 * One-line static helpers that each call a single Android API, so callers keep the channel ids and
 * builder settings in one place. Get and create helpers for the same channel use the same fixed id
 * string, and the two must match for a lookup to find what was created. A notification builder
 * made for a channel needs that channel to exist before the notification is posted.
 */
package app.alerts;

import binder.BinderHolder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioFocusRequest;
import android.os.IBinder;
import android.os.StrictMode;

import kz.renmelin.go.NightPushService;

// Static wrappers around notification channel, audio focus and StrictMode APIs.
public abstract class NotificationHelper {
    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        // getNotificationChannel returns null while no channel with this id exists yet, so callers
        // check before creating one.
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String channelName) {
        return new NotificationChannel("com.google.android.gms.availability", channelName,
                NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setLockscreenVisible(NotificationChannel channel) {
        // Shows full content on the lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static NotificationChannel getCallsChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("jana_calls");
    }

    /**
     * The parameters come in the order importance, id, name and are reordered into the
     * constructor's order of id, name, importance.
     */
    public static NotificationChannel createChannel(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }

    public static Notification.Builder createCallNotificationBuilder(NightPushService service) {
        // The builder is bound to the "jana_calls" channel id, the same id getCallsChannel looks
        // up.
        return new Notification.Builder(service, "jana_calls");
    }

    public static NotificationChannel getOfferLockChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("jana_offer_lock");
    }

    public static NotificationChannel createOfferLockChannel(String channelName) {
        // The offer-lock channel is also created at IMPORTANCE_HIGH, like the availability channel.
        return new NotificationChannel("jana_offer_lock", channelName, NotificationManager.IMPORTANCE_HIGH);
    }

    public static Notification.Builder createOfferLockNotificationBuilder(NightPushService service) {
        return new Notification.Builder(service, "jana_offer_lock");
    }

    public static void setTimeout(Notification.Builder builder) {
        // The notification is cancelled after 20000 ms, the same 20-second span DispatchHandler
        // uses for its wake flags.
        builder.setTimeoutAfter(20000);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder(int focusGain) {
        // focusGain is an AudioManager focus type such as AUDIOFOCUS_GAIN.
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static AudioFocusRequest.Builder acceptDelayedFocusGain(AudioFocusRequest.Builder requestBuilder) {
        // Returns the same builder so calls can be chained.
        return requestBuilder.setAcceptsDelayedFocusGain(true);
    }

    public static IBinder getBinder(BinderHolder holder) {
        return holder.getBinder();
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        // Changes the builder in place and returns nothing.
        builder.detectUnbufferedIo();
    }
}
