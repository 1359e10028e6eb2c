/*
 * Static wrappers around Android notification, audio-focus, camera, binder, service and vibration
 * calls. Callers build their notification channels through the create methods, then adjust them
 * with the set/disable helpers before registering them with the system. The call-notification
 * builder and the call-talk channel share one channel ID, so both must change together. Audio
 * focus is taken and released with the same request object.
 */
package app.channels;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.util.Size;

import binder.BinderHolder;
import kz.renmelin.go.CallService;

/**
 * Holds only static methods and is abstract, so it is never instantiated.
 */
abstract public class AppNotifications {

    static public NotificationChannel createTripChannel() {
        // The ID string identifies the channel to the system; changing it makes a new channel,
        // while the old one keeps the settings the user gave it.
        return new NotificationChannel("jana_trip", "Мой заказ", android.app.NotificationManager.IMPORTANCE_HIGH);
    }

    static public NotificationChannel createOrdersChannel() {
        return new NotificationChannel("jana_orders2", "Новые заказы", android.app.NotificationManager.IMPORTANCE_HIGH);
    }

    static public NotificationChannel createRequestsChannel() {
        return new NotificationChannel("jana_requests", "Заявки и магазин", android.app.NotificationManager.IMPORTANCE_DEFAULT);
    }

    static public NotificationChannel createServiceChannel() {
        return new NotificationChannel("jana_service", "Сообщения сервиса", android.app.NotificationManager.IMPORTANCE_DEFAULT);
    }

    static public NotificationChannel createIntercityChannel() {
        return new NotificationChannel("jana_intercity", "Межгород: новые заявки", android.app.NotificationManager.IMPORTANCE_DEFAULT);
    }

    static public void setBroadcastDescription(NotificationChannel ch) {
        ch.setDescription("Переписка по объявлениям и сообщения администрации");
    }

    static public NotificationChannel createCallsChannel(String name) {
        // The visible name comes from the caller; the ID stays fixed.
        return new NotificationChannel("jana_calls", name, NotificationManager.IMPORTANCE_HIGH);
    }

    static public NotificationChannel createMessagesChannel() {
        return new NotificationChannel("jana_messages", "Сообщения", android.app.NotificationManager.IMPORTANCE_DEFAULT);
    }

    static public void setDriverAcceptedDescription(NotificationChannel ch) {
        ch.setDescription("Водитель или курьер принял заказ, на месте, заказ выполнен");
    }

    static public void setIntercityRequestDescription(NotificationChannel ch) {
        ch.setDescription("Новые заявки межгорода из вашего города");
    }

    static public void setOrdersDescription(NotificationChannel ch) {
        ch.setDescription("Заказы в магазинах, заявки мастерам, на технику и перевозки");
    }

    static public void setNewOrdersDescription(NotificationChannel ch) {
        ch.setDescription("Новые заказы и доставки водителю и курьеру");
    }

    static public void setFormsDescription(NotificationChannel ch) {
        ch.setDescription("Проверка анкет и объявлений");
    }

    static public Notification.Builder createCallNotificationBuilder(CallService callService) {
        // Posts to the "jana_call_talk" channel made by createCallTalkChannel, which must be
        // registered before the notification is shown.
        return new Notification.Builder(callService, "jana_call_talk");
    }

    static public NotificationChannel createCallTalkChannel(String desc) {
        // Low importance shows the ongoing call without sound.
        return new NotificationChannel("jana_call_talk", desc, NotificationManager.IMPORTANCE_LOW);
    }

    static public void disableBadge(NotificationChannel ch) {
        ch.setShowBadge(false);
    }

    static public AudioFocusRequest.Builder createAudioFocusRequestBuilder() {
        // Asks for short-term focus and lets other apps keep playing at lower volume.
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    static public OutputConfiguration createOutputConfiguration(Size size, Class clazz) {
        return new OutputConfiguration(size, clazz);
    }

    static public IBinder getBinderFrom(BinderHolder binder) {
        return binder.getBinder();
    }

    static public void startForegroundServiceCompat(Context context, Intent intent) {
        // The started service must call startForeground soon after, or the system stops the app.
        context.startForegroundService(intent);
    }

    static public void acquireAudioFocus(AudioManager audioManager, AudioFocusRequest afr) {
        // The same request object must later be passed to abandonAudioFocus to release this focus.
        audioManager.requestAudioFocus(afr);
    }

    static public void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest afr) {
        audioManager.abandonAudioFocusRequest(afr);
    }

    // Repeats the pattern from its first element
    static public VibrationEffect createRepeatingVibration(long[] pattern) {
        // Pattern {0, 500, 1000} starts at once, vibrates 500 ms, pauses 1000 ms, and loops until
        // the vibration is cancelled.
        return VibrationEffect.createWaveform(pattern, 0);
    }

    // Plays the pattern once, without repeating
    static public VibrationEffect createSingleVibration(long[] pattern) {
        // Pattern {0, 300} starts at once, vibrates 300 ms, then stops.
        return VibrationEffect.createWaveform(pattern, -1);
    }
}
