/*
 * Handles push messages whose "screen" entry is "night_call" or "offer_wake", plus callbacks that
 * carry a token, a message id or an error string. For either screen value it holds a partial wake
 * lock and records the wake time in the companion fields. It then either posts a
 * ChannelCallRunnable to the main looper, when a matching MethodChannel is stored, or shows a
 * full-screen notification that opens MainActivity. That notification creates its channel on first
 * use and uses Kazakh or Russian text. The three string callbacks forward their value into lazily
 * created PushStreams.
 */
package kz.renmelin.go

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import com.google.firebase.messaging.FirebaseMessagingService
import events.PushStreams
import io.flutter.plugin.common.MethodChannel
import locale.LanguagePrefs
import app.alerts.ChannelCallRunnable
import app.alerts.ClassLoaderFactory
import app.alerts.NotificationHelper
import app.channels.AppNotifications
import o4.y_2

class NightPushService : FirebaseMessagingService() {

    /**
     * These fields are volatile so that values written on one thread are seen on others; a null
     * channel selects the notification fallback.
     */
    companion object {
        @JvmField
        @Volatile
        var offerEngine: MethodChannel? = null

        @JvmField
        @Volatile
        var lastOfferWakeMillis: Long = 0L

        @JvmField
        @Volatile
        var nightEngine: MethodChannel? = null

        @JvmField
        @Volatile
        var lastNightWakeMillis: Long = 0L
    }

    /**
     * Only the two screen values are acted on; any other value, or a message without that key,
     * returns with no effect.
     */
    override fun c(remoteMessage: y_2) {
        val screen = remoteMessage.a()["screen"]

        if (screen == "night_call") {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            val wl = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "renmelin:nightcall"
            )
            // The 20 000 ms timeout lets the lock lapse by itself while the CPU stays awake long
            // enough to deliver the call or notification.
            wl.acquire(20_000L)
            // This is set before the engine check, so both the runnable path and the notification
            // path update it.
            lastNightWakeMillis = SystemClock.elapsedRealtime()

            val engine = nightEngine
            if (engine != null) {
                // The second argument is 1 here and 0 on the offer path, which tells the two wake
                // kinds apart.
                Handler(Looper.getMainLooper()).post(
                    ChannelCallRunnable(engine, 1)
                )
            } else {
                // Движок не поднят — full-screen уведомление, открывающее MainActivity.
                val isKk = LanguagePrefs.isKazakh(this)
                val nm =
                    getSystemService(NotificationManager::class.java)!!
                // Channels exist only from API 26, and this one is created only while it is still
                // missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    NotificationHelper.getCallsChannel(nm) == null
                ) {
                    val chName =
                        if (isKk) "Түнгі қоңыраулар" else "Ночные звонки"
                    ClassLoaderFactory.noop()
                    val ch =
                        AppNotifications.createCallsChannel(chName).apply {
                            NotificationHelper.enableLights(this)
                            NotificationHelper.disableVibration(this)
                            NotificationHelper.setLockscreenVisible(this)
                        }
                    nm.createNotificationChannel(ch)
                }
                // NEW_TASK is needed to start an activity from a service context. SINGLE_TOP hands
                // the intent to a MainActivity already on top instead of stacking another.
                val launchIntent = Intent(
                    this, MainActivity::class.java
                ).apply {
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    putExtra("night_wake", true)
                }
                // Request code 7700 keeps this PendingIntent separate from the offer one (7701).
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and FLAG_IMMUTABLE
                // is mandatory from API 31.
                val pi = PendingIntent.getActivity(
                    this, 7700, launchIntent,
                    PendingIntent.FLAG_IMMUTABLE
                    or PendingIntent.FLAG_UPDATE_CURRENT
                )

                // API 26+ gets its builder from NotificationHelper; older versions use the plain
                // Builder.
                val notif = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    NotificationHelper.createCallNotificationBuilder(this)
                else
                    android.app.Notification.Builder(this)).apply {
                    setSmallIcon(R.drawable.ic_stat_call)
                    setContentTitle(
                        if (isKk) "Клиенттің қоңырауы — Renmelin GO" else "Звонок клиента — Renmelin GO"
                    )
                    setCategory(android.app.Notification.CATEGORY_CALL)
                    setVisibility(android.app.Notification.VISIBILITY_PUBLIC)
                    // Unlike the offer notification, this one is ongoing, so the user cannot swipe
                    // it away.
                    setOngoing(true)
                    setContentIntent(pi)
                    // With highPriority true, the system may launch the intent directly over the
                    // lock screen rather than only showing a heads-up notification.
                    setFullScreenIntent(pi, true)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationHelper.setTimeout(this)
                    }
                }
                // A SecurityException here is swallowed, so the handler returns normally with
                // nothing shown.
                try {
                    // Reusing id 7700 replaces an earlier night-call notification instead of
                    // adding a second one.
                    nm.notify(7700, notif.build())
                } catch (e: SecurityException) { }
            }
            return
        }

        if (screen == "offer_wake") {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            val wl = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "renmelin:neworder"
            )
            wl.acquire(20_000L)
            lastOfferWakeMillis = SystemClock.elapsedRealtime()

            val engine = offerEngine
            if (engine != null) {
                Handler(Looper.getMainLooper()).post(
                    ChannelCallRunnable(engine, 0)
                )
            } else {
                val isKk = LanguagePrefs.isKazakh(this)
                val nm =
                    getSystemService(NotificationManager::class.java)!!
                // This mirrors the night-call path with the offer-lock channel and id 7701, so
                // both notifications can be shown at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    NotificationHelper.getOfferLockChannel(nm) == null
                ) {
                    val chName =
                        if (isKk) "Құлыпталған экрандағы жаңа тапсырыс" else "Новый заказ на заблокированном экране"
                    ClassLoaderFactory.noop()
                    val ch =
                        NotificationHelper.createOfferLockChannel(chName).apply {
                            NotificationHelper.enableLights(this)
                            NotificationHelper.disableVibration(this)
                            NotificationHelper.setLockscreenVisible(this)
                        }
                    nm.createNotificationChannel(ch)
                }
                val launchIntent = Intent(
                    this, MainActivity::class.java
                ).apply {
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    putExtra("offer_wake", true)
                }
                val pi = PendingIntent.getActivity(
                    this, 7701, launchIntent,
                    PendingIntent.FLAG_IMMUTABLE
                    or PendingIntent.FLAG_UPDATE_CURRENT
                )
                val notif = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    NotificationHelper.createOfferLockNotificationBuilder(this)
                else
                    android.app.Notification.Builder(this)).apply {
                    setSmallIcon(R.drawable.ic_stat_call)
                    setContentTitle(
                        if (isKk) "Жаңа тапсырыс" else "Новый заказ"
                    )
                    setCategory(android.app.Notification.CATEGORY_CALL)
                    setVisibility(android.app.Notification.VISIBILITY_PUBLIC)
                    setContentIntent(pi)
                    setFullScreenIntent(pi, true)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationHelper.setTimeout(this)
                    }
                }
                try {
                    nm.notify(7701, notif.build())
                } catch (e: SecurityException) { }
            }
            return
        }
    }

    /**
     * The token stream is created on first use so that emit always has a target.
     */
    override fun d(token: String) {
        if (PushStreams.tokenStream == null) {
            PushStreams.tokenStream = PushStreams()
        }
        PushStreams.tokenStream.emit(token)
    }

    /**
     * This follows the same lazy-create-then-emit pattern, for sent message ids.
     */
    override fun e(messageId: String) {
        if (PushStreams.sentStream == null) {
            PushStreams.sentStream = PushStreams()
        }
        PushStreams.sentStream.emit(messageId)
    }

    /**
     * This follows the same lazy-create-then-emit pattern, for error strings.
     */
    override fun f(error: String) {
        if (PushStreams.errorStream == null) {
            PushStreams.errorStream = PushStreams()
        }
        PushStreams.errorStream.emit(error)
    }
}
