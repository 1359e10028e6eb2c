/*
 * Answers Flutter method-channel calls by driving Android services through the hosting
 * MainActivity. An instance with a nonzero id handles only talkStart and talkStop, which start or
 * stop CallService. An instance with id 0 dispatches on the method name to alert sound and
 * vibration, device-state queries, window flags, permission prompts and settings screens. Every
 * branch answers the Result once before returning, except micAsk, which may park it in the
 * activity's pendingPermission field. Playback state lives on the activity (player, alertPlayer,
 * vibrator) and is shared across calls, so a looping callRing start stays active until a later
 * callRing with a non-true argument, or the activity's onDestroy, tears it down.
 */
package app.alerts;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.io.CloseableKt;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kz.renmelin.go.CallService;
import kz.renmelin.go.MainActivity;
import kz.renmelin.go.R;

/**
 * Holds only the two final fields. All mutable state is read from and written to the activity, so
 * handlers built over the same activity see the same players and vibrator.
 */
public final class DeviceCallHandler implements MethodChannel.MethodCallHandler {
    /**
     * Only ever compared against zero. Zero selects the general device switch; any other value
     * selects the talk-only branch.
     */
    private final int id;
    private final MainActivity activity;

    public DeviceCallHandler(MainActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    /**
     * Runs once per incoming call. Unknown names and a null method name end in notImplemented, and
     * every other path calls success, except micAsk when permission is missing.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // On the talk branch the method returns after answering, so the general switch below is
        // never reached even for method names it would recognise.
        if (id != 0) {
            // канал разговора: запуск и остановка CallService
            Context ctx = activity;
            String talkMethod = call.method;
            if (kotlin.jvm.internal.Intrinsics.areEqual(talkMethod, "talkStart")) {
                // Missing title and text become empty strings, while hangup and channel fall back
                // to fixed built-in labels. This way the service always receives all four extras
                // as non-null strings.
                String title = (String) call.argument("title");
                if (title == null) {
                    title = "";
                }
                String text = (String) call.argument("text");
                if (text == null) {
                    text = "";
                }
                String hangup = (String) call.argument("hangup");
                if (hangup == null) {
                    hangup = "\u0417\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u044c";
                }
                String channel = (String) call.argument("channel");
                if (channel == null) {
                    channel = "\u041d\u043e\u0447\u043d\u043e\u0439 \u0437\u0432\u043e\u043d\u043e\u043a: \u0440\u0430\u0437\u0433\u043e\u0432\u043e\u0440";
                }
                boolean started;
                // The service is started only when microphone permission is already held.
                // Otherwise the call answers false without touching the service, and the
                // permission can be obtained through micAsk on the id-0 handler.
                if (ctx.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(ctx, CallService.class).setAction("kz.renmelin.go.TALK_START")
                            .putExtra("title", title).putExtra("text", text).putExtra("hangup", hangup)
                            .putExtra("channel", channel);
                    try {
                        // From API 26 a background start needs startForegroundService. Any
                        // exception thrown by either start call is turned into a false answer
                        // instead of a channel error.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ctx.startForegroundService(intent);
                        } else {
                            ctx.startService(intent);
                        }
                        started = true;
                    } catch (Exception e) {
                        started = false;
                    }
                } else {
                    started = false;
                }
                result.success(Boolean.valueOf(started));
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(talkMethod, "talkStop")) {
                try {
                    // Stops CallService with a plain Intent that carries no action. Failures are
                    // swallowed, so talkStop always answers null.
                    ctx.stopService(new Intent(ctx, CallService.class));
                } catch (Exception ignored) {
                }
                result.success(null);
            } else {
                result.notImplemented();
            }
            return;
        }
        // From here on id is 0. args is the raw argument object, used by branches that take a
        // single boolean or string rather than a map of named arguments.
        MainActivity a = activity;
        Object args = call.arguments;
        String method = call.method;
        // Needed because a Java switch on a null String throws NullPointerException.
        if (method == null) {
            result.notImplemented();
            return;
        }
        switch (method) {
            case "ring": {
                // сигнал: звук + вибрация
                Boolean soundArg = (Boolean) call.argument("sound");
                // Only an explicit false silences the audio part; an absent argument counts as
                // true. Vibration below is decided separately and still runs when sound is false.
                boolean sound = soundArg != null ? soundArg : true;
                // Формат сигнала: order, message или plain (по умолчанию)
                String tone = (String) call.argument("tone");
                if (tone == null) {
                    tone = "plain";
                }
                // If the AudioManager can't be obtained, the code assumes normal ringer mode, so
                // the alert is not suppressed.
                Object ringerSystemService = a.getSystemService(Context.AUDIO_SERVICE);
                AudioManager ringerAm = ringerSystemService instanceof AudioManager ? (AudioManager) ringerSystemService : null;
                int mode = ringerAm != null ? ringerAm.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
                // Silent mode skips both sound and vibration. Vibrate mode skips sound but may
                // still vibrate through autoVib. Normal mode allows both.
                if (mode != AudioManager.RINGER_MODE_SILENT) {
                    android.app.NotificationManager nm = null;
                    android.app.NotificationChannel chan = null;
                    // Notification channels exist only from API 26. Below that, chan stays null,
                    // which later forces vibration on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        nm = a.getSystemService(android.app.NotificationManager.class);
                        chan = nm != null ? nm.getNotificationChannel("jana_orders2") : null;
                    }
                    // Sound plays only when both conditions hold. For example, sound true in
                    // vibrate mode plays nothing, and sound false in normal mode plays nothing;
                    // both cases fall through to the vibration check.
                    if (sound && mode == AudioManager.RINGER_MODE_NORMAL) {
                        try {
                            if (tone.equals("order")) {
                                // The order tone delegates to the activity with the jana_orders2
                                // channel, which may be null below API 26 or when the channel is
                                // missing.
                                a.playChannelSound(chan);
                            } else if (tone.equals("message")) {
                                android.app.NotificationManager mn = null;
                                android.app.NotificationChannel mc = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    mn = a.getSystemService(android.app.NotificationManager.class);
                                    // The message tone looks up a second channel. It passes the
                                    // bundled renmelin_message resource as the fallback URI to
                                    // resolveSound and plays only when a URI comes back.
                                    mc = mn != null ? mn.getNotificationChannel("jana_messages") : null;
                                }
                                android.net.Uri mu = MainActivity.resolveSound(mc, a.rawSoundUri("renmelin_message"));
                                if (mu != null) {
                                    a.playRingtone(mu);
                                }
                            } else {
                                // In the plain branch, the URI returned by resolveSound only
                                // decides whether anything plays. The sound actually played is the
                                // system default notification URI.
                                android.net.Uri rs = MainActivity.resolveSound(chan, null);
                                if (rs != null) {
                                    android.net.Uri u = android.media.RingtoneManager.getDefaultUri(
                                            android.media.RingtoneManager.TYPE_NOTIFICATION);
                                    if (u != null) a.playRingtone(u);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // Vibration runs when there is no channel or the API is below 26. Otherwise
                    // the channel needs at least DEFAULT importance and must either have vibration
                    // enabled or be at least HIGH. Examples: a DEFAULT channel with vibration off
                    // gives false, a HIGH channel with vibration off gives true, and a LOW channel
                    // never vibrates.
                    boolean autoVib = chan == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                            || (chan.getImportance() >= android.app.NotificationManager.IMPORTANCE_DEFAULT
                            && (chan.shouldVibrate()
                            || chan.getImportance() >= android.app.NotificationManager.IMPORTANCE_HIGH));
                    if (autoVib) {
                        // Uses the activity's shared vibrationPattern. The repeat index of -1
                        // below plays it once with no looping, so nothing has to cancel it later.
                        long[] pat = MainActivity.vibrationPattern;
                        Vibrator v = null;
                        // From API 31 the vibrator comes from VibratorManager. Older versions use
                        // the deprecated single vibrator service. Either lookup may yield null,
                        // which skips vibration.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            Object s = a.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                            VibratorManager vm = s instanceof VibratorManager ? (VibratorManager) s : null;
                            v = vm != null ? vm.getDefaultVibrator() : null;
                        } else {
                            Object s = a.getSystemService(Context.VIBRATOR_SERVICE);
                            v = s instanceof Vibrator ? (Vibrator) s : null;
                        }
                        if (v != null && v.hasVibrator()) {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // On API 26 and above the waveform is tagged with
                                    // notification-event usage. Older devices use the legacy
                                    // long[] overload with the same no-repeat index.
                                    AudioAttributes attrs = new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build();
                                    v.vibrate(VibrationEffect.createWaveform(pat, -1), attrs);
                                } else {
                                    v.vibrate(pat, -1);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // Always answers null, whether or not anything played or vibrated, so the caller
                // can't tell a silent device from a failed alert.
                result.success(null);
                return;
            }
            case "ringStop": {
                // Clears the field before stopping, so the activity never keeps a reference to a
                // released player. stop throws IllegalStateException in some player states, and
                // catching it lets release still run.
                if (a.player != null) {
                    MediaPlayer p = a.player;
                    a.player = null;
                    try {
                        p.stop();
                    } catch (Exception ignored) {
                    }
                    p.release();
                }
                result.success(null);
                return;
            }
            case "ringerMode": {
                Object audioService = a.getSystemService(Context.AUDIO_SERVICE);
                AudioManager am = audioService instanceof AudioManager ? (AudioManager) audioService : null;
                // Answers the platform RINGER_MODE constant. When no AudioManager is available it
                // falls back to the normal-mode value, matching the assumption used by ring and
                // callRing.
                Integer rm = am != null ? Integer.valueOf(am.getRingerMode()) : AudioManager.RINGER_MODE_NORMAL;
                result.success(rm);
                return;
            }
            case "pushServices": {
                // Answers a two-entry map keyed gms and hms, with each value as returned by
                // isAppEnabled for one fixed package name.
                kotlin.Pair[] pairArr = {
                        kotlin.TuplesKt.to("gms", a.isAppEnabled("com.google.android.gms")),
                        kotlin.TuplesKt.to("hms", a.isAppEnabled("com.huawei.hwid"))};
                result.success(kotlin.collections.MapsKt.mapOf(pairArr));
                return;
            }
            case "free": {
                // -1 is the failure sentinel. A path StatFs can't read makes it throw, and the
                // call answers -1 instead of an error. With no path argument, the app's private
                // files directory is measured.
                long j = -1;
                try {
                    String path = (String) call.argument("path");
                    if (path == null) {
                        path = a.getFilesDir().getPath();
                    }
                    StatFs statFs = new StatFs(path);
                    j = statFs.getAvailableBytes();
                } catch (Exception ignored) {
                }
                result.success(Long.valueOf(j));
                return;
            }
            case "callRing": {
                // Only an argument equal to Boolean true starts the ring. Any other value,
                // including null, false or a map, takes the stop branch below.
                if (kotlin.jvm.internal.Intrinsics.areEqual(args, true)) {
                    long[] ring = MainActivity.ringPattern;
                    // The previous alert player and vibrator are torn down first. Without this,
                    // repeated starts would stack two looping players or leave the old one
                    // unreleased and unreachable.
                    MediaPlayer old = a.alertPlayer;
                    if (old != null) {
                        try {
                            old.stop();
                        } catch (Exception ignored) {
                        }
                        old.release();
                    }
                    a.alertPlayer = null;
                    try {
                        Vibrator vibrator = a.vibrator;
                        if (vibrator != null) {
                            vibrator.cancel();
                        }
                    } catch (Exception ignored) {
                    }
                    a.vibrator = null;
                    Object audioService = a.getSystemService(Context.AUDIO_SERVICE);
                    AudioManager am = audioService instanceof AudioManager ? (AudioManager) audioService : null;
                    int rmode = am != null ? am.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
                    // After teardown, silent mode leaves everything off. Vibrate mode starts only
                    // vibration, and normal mode starts both sound and vibration.
                    if (rmode != AudioManager.RINGER_MODE_SILENT) {
                        if (rmode == AudioManager.RINGER_MODE_NORMAL) {
                            MediaPlayer mp = new MediaPlayer();
                            try {
                                // The attributes must be set before prepare, because MediaPlayer
                                // does not accept an attribute change once prepared.
                                mp.setAudioAttributes(new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .build());
                                AssetFileDescriptor afd = a.getResources()
                                        .openRawResourceFd(R.raw.renmelin_incoming);
                                // On failure, closeFinally closes the descriptor while keeping the
                                // original throwable, which is rethrown into the outer catch. On
                                // success, the descriptor is closed right after setDataSource,
                                // since the platform lets the caller close it once that call
                                // returns.
                                try {
                                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                } catch (Throwable t) {
                                    CloseableKt.closeFinally(afd, t);
                                    throw t;
                                }
                                afd.close();
                                // Looping means the ringtone never ends on its own. It keeps
                                // playing until a non-true callRing, another true one, or the
                                // activity's onDestroy releases alertPlayer.
                                mp.setLooping(true);
                                mp.prepare();
                                mp.start();
                                // The player is stored only after start succeeds. On any failure
                                // it is released and alertPlayer stays null, and vibration below
                                // is still attempted.
                                a.alertPlayer = mp;
                            } catch (Exception e) {
                                mp.release();
                            }
                        }
                        // Вибро по паттерну с повторением
                        Vibrator v2 = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            Object managerService = a.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                            VibratorManager vm = managerService instanceof VibratorManager ? (VibratorManager) managerService : null;
                            v2 = vm != null ? vm.getDefaultVibrator() : null;
                        } else {
                            Object vibratorService = a.getSystemService(Context.VIBRATOR_SERVICE);
                            v2 = vibratorService instanceof Vibrator ? (Vibrator) vibratorService : null;
                        }
                        if (v2 != null && v2.hasVibrator()) {
                            // The vibrator is stored before vibrate is called, so a later stop can
                            // cancel it even if the vibrate call threw.
                            a.vibrator = v2;
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    AudioAttributes attrs2 = new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();
                                    // A repeat index of 0 loops the whole ringPattern from its
                                    // first element until cancel is called. A pattern of {0, 1000,
                                    // 500}, for example, waits 0 ms, vibrates 1 s, pauses 0.5 s,
                                    // and repeats.
                                    v2.vibrate(VibrationEffect.createWaveform(ring, 0), attrs2);
                                } else {
                                    v2.vibrate(ring, 0);
                                }
                            } catch (Exception ignored3) {
                            }
                        }
                    }
                } else {
                    // The stop path does the same teardown as the start path and nothing else, so
                    // calling it when nothing is ringing is harmless and still answers null.
                    MediaPlayer old2 = a.alertPlayer;
                    if (old2 != null) {
                        try {
                            old2.stop();
                        } catch (Exception ignored4) {
                        }
                        old2.release();
                    }
                    a.alertPlayer = null;
                    try {
                        Vibrator vibrator3 = a.vibrator;
                        if (vibrator3 != null) {
                            vibrator3.cancel();
                        }
                    } catch (Exception ignored2) {
                    }
                    a.vibrator = null;
                }
                result.success(null);
                return;
            }
            case "screenOn": {
                Boolean sc;
                try {
                    Object powerService = a.getSystemService(Context.POWER_SERVICE);
                    PowerManager pm = powerService instanceof PowerManager ? (PowerManager) powerService : null;
                    // Three possible answers: true or false from isInteractive, or null when the
                    // power service is unavailable or the query throws.
                    sc = pm != null ? Boolean.valueOf(pm.isInteractive()) : null;
                } catch (Exception ignored7) {
                    sc = null;
                }
                result.success(sc);
                return;
            }
            case "deviceLocked": {
                Boolean dl;
                try {
                    KeyguardManager km = a.getSystemService(KeyguardManager.class);
                    // The device counts as locked when the keyguard is locked or the screen is
                    // off. For example, an unlocked phone with its screen off answers true.
                    // Missing services count as not locked, and any exception answers false.
                    boolean kLocked = km != null ? km.isKeyguardLocked() : false;
                    Object powerService = a.getSystemService(Context.POWER_SERVICE);
                    PowerManager pm2 = powerService instanceof PowerManager ? (PowerManager) powerService : null;
                    boolean screenOff = pm2 != null ? !pm2.isInteractive() : false;
                    dl = Boolean.valueOf(kLocked || screenOff);
                } catch (Exception ignored8) {
                    dl = false;
                }
                result.success(dl);
                return;
            }
            case "fullScreenAllowed": {
                boolean allowed;
                // The full-screen-intent permission exists only from API 34. Below that the answer
                // is always true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    allowed = a.getSystemService(android.app.NotificationManager.class).canUseFullScreenIntent();
                } else {
                    allowed = true;
                }
                result.success(Boolean.valueOf(allowed));
                return;
            }
            case "fullScreenSettings": {
                // Does nothing below API 34. On newer versions, if the dedicated settings screen
                // can't be started, the app details screen for this package is opened instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    try {
                        a.startActivity(new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT",
                                Uri.parse("package:" + a.getPackageName())));
                    } catch (Exception ignored9) {
                        a.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.parse("package:" + a.getPackageName())));
                    }
                }
                result.success(null);
                return;
            }
            case "batteryIgnored": {
                boolean ignoring;
                try {
                    Object powerService = a.getSystemService(Context.POWER_SERVICE);
                    PowerManager pm3 = powerService instanceof PowerManager ? (PowerManager) powerService : null;
                    // Unknown state counts as already exempt. A missing power service or an
                    // exception both answer true, so the caller sees no need to prompt.
                    ignoring = pm3 != null ? pm3.isIgnoringBatteryOptimizations(a.getPackageName()) : true;
                } catch (Exception ignored11) {
                    ignoring = true;
                }
                result.success(Boolean.valueOf(ignoring));
                return;
            }
            case "batterySettings": {
                boolean ok = false;
                Intent appIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + a.getPackageName()));
                // From API 31 only the app details screen is tried. Older versions try the battery
                // optimisation list first, then the app details screen.
                List<Intent> intents = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? kotlin.collections.CollectionsKt.listOf(appIntent)
                        : kotlin.collections.CollectionsKt.listOf(
                        new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"),
                        appIntent);
                Iterator<Intent> it = intents.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    // The first intent that starts without throwing ends the loop with true. If
                    // every start throws, the answer is false.
                    try {
                        a.startActivity(it.next().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        ok = true;
                        break;
                    } catch (Exception ignored12) {
                    }
                }
                result.success(Boolean.valueOf(ok));
                return;
            }
            case "micGranted": {
                // Reports the current microphone grant without prompting.
                boolean granted = a.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                result.success(Boolean.valueOf(granted));
                return;
            }
            case "micAsk": {
                // When permission is already held the call answers true at once, without a prompt.
                if (a.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    result.success(true);
                } else {
                    // незавершённый прежний запрос — добиваем как отказ
                    MethodChannel.Result orphan = a.pendingPermission;
                    if (orphan != null) {
                        orphan.success(false);
                    }
                    // This Result is not answered here. It is left in pendingPermission for
                    // whatever handles request code 7301, and a later micAsk answers it false if
                    // it is still pending then.
                    a.pendingPermission = result;
                    a.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 7301);
                }
                return;
            }
            case "callScreen": {
                // Passes true only when the argument equals Boolean true. Any other value,
                // including null, hides the lock-screen view.
                a.setLockScreenVisible(kotlin.jvm.internal.Intrinsics.areEqual(args, true));
                result.success(null);
                return;
            }
            case "version": {
                PackageInfo info;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        info = a.getPackageManager().getPackageInfo(a.getPackageName(),
                                PackageManager.PackageInfoFlags.of(0));
                    } else {
                        info = a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
                    }
                    // The long version code is available from API 28. Older versions use the
                    // legacy int versionCode, which widens to long, so build is always a long.
                    long build = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                            ? info.getLongVersionCode() : info.versionCode;
                    String name = info.versionName;
                    if (name == null) {
                        name = "";
                    }
                    kotlin.Pair[] pairArr2 = {
                            kotlin.TuplesKt.to("name", name),
                            kotlin.TuplesKt.to("build", Long.valueOf(build)),
                            kotlin.TuplesKt.to("sdk", Integer.valueOf(Build.VERSION.SDK_INT))};
                    result.success(kotlin.collections.MapsKt.mapOf(pairArr2));
                    return;
                } catch (Exception e2) {
                    // On a lookup failure the map keeps the same three keys, with an empty name
                    // and a build of 0. sdk still reports the real API level, so callers never
                    // need a null check.
                    kotlin.Pair[] pairArr3 = {
                            kotlin.TuplesKt.to("name", ""),
                            kotlin.TuplesKt.to("build", 0L),
                            kotlin.TuplesKt.to("sdk", Integer.valueOf(Build.VERSION.SDK_INT))};
                    result.success(kotlin.collections.MapsKt.mapOf(pairArr3));
                    return;
                }
            }
            case "maker": {
                // "производитель марка" в нижнем регистре
                String makerKey = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
                result.success(makerKey);
                return;
            }
            case "keepScreenOn": {
                // Adds the window flag bit when the argument equals Boolean true and clears it for
                // any other value, including null. The secure branch below follows the same rule
                // with its own bit.
                if (kotlin.jvm.internal.Intrinsics.areEqual(args, true)) {
                    a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                result.success(null);
                return;
            }
            case "secure": {
                if (kotlin.jvm.internal.Intrinsics.areEqual(args, true)) {
                    a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
                result.success(null);
                return;
            }
            case "settings": {
                boolean ok2 = false;
                try {
                    Intent i;
                    // From API 26 this opens the per-app notification settings, naming the package
                    // in an extra. Older versions fall back to the app details screen. Either one
                    // is started as a new task.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        i = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                                .putExtra("android.provider.extra.APP_PACKAGE", a.getPackageName());
                    } else {
                        i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.parse("package:" + a.getPackageName()));
                    }
                    a.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ok2 = true;
                } catch (Exception ignored13) {
                }
                result.success(Boolean.valueOf(ok2));
                return;
            }
            case "appSettings": {
                boolean ok3 = false;
                try {
                    // Opens this app's details screen as a new task and answers false if the start
                    // throws.
                    a.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.parse("package:" + a.getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ok3 = true;
                } catch (Exception ignored14) {
                }
                result.success(Boolean.valueOf(ok3));
                return;
            }
            case "shareText": {
                boolean ok4 = false;
                try {
                    // A non-string argument, including null, shares an empty text.
                    String text = args instanceof String ? (String) args : "";
                    Intent sendIntent = new Intent("android.intent.action.SEND")
                            .setType("text/plain")
                            .putExtra("android.intent.extra.TEXT", text);
                    // The chooser is started only when some activity resolves the SEND intent.
                    // false therefore means either no receiver exists or the start threw.
                    if (sendIntent.resolveActivity(a.getPackageManager()) != null) {
                        a.startActivity(Intent.createChooser(sendIntent, null));
                        ok4 = true;
                    }
                } catch (Exception ignored15) {
                }
                result.success(Boolean.valueOf(ok4));
                return;
            }
            case "autostart": {
                // Builds a candidate list of explicit settings components for the device family,
                // using the same lowercased manufacturer and brand key as maker. Each group is
                // added only when brand contains one of its names, and several groups can
                // contribute for one device.
                String brand = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
                ArrayList<Pair<String, String>> cands = new ArrayList<>();
                if (brand.contains("xiaomi") || brand.contains("redmi") || brand.contains("poco")) {
                    MainActivity.addEntry(cands, "com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    MainActivity.addEntry(cands, "com.miui.powerkeeper",
                            "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
                }
                if (brand.contains("huawei") || brand.contains("honor")) {
                    MainActivity.addEntry(cands, "com.huawei.systemmanager",
                            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    MainActivity.addEntry(cands, "com.hihonor.systemmanager",
                            "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    MainActivity.addEntry(cands, "com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity");
                }
                if (brand.contains("oppo") || brand.contains("realme") || brand.contains("oneplus")) {
                    MainActivity.addEntry(cands, "com.coloros.safecenter",
                            "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                    MainActivity.addEntry(cands, "com.coloros.safecenter",
                            "com.coloros.safecenter.startupapp.StartupAppListActivity");
                    MainActivity.addEntry(cands, "com.oppo.safe",
                            "com.oppo.safe.permission.startup.StartupAppListActivity");
                    MainActivity.addEntry(cands, "com.oneplus.security",
                            "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
                }
                if (brand.contains("vivo") || brand.contains("iqoo")) {
                    MainActivity.addEntry(cands, "com.vivo.permissionmanager",
                            "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                    MainActivity.addEntry(cands, "com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                    MainActivity.addEntry(cands, "com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                }
                if (brand.contains("samsung")) {
                    MainActivity.addEntry(cands, "com.samsung.android.lool",
                            "com.samsung.android.sm.battery.ui.BatteryActivity");
                    MainActivity.addEntry(cands, "com.samsung.android.sm",
                            "com.samsung.android.sm.battery.ui.BatteryActivity");
                }
                boolean ok5 = false;
                // Candidates are tried in the order added. Starting an explicit component that is
                // not installed throws ActivityNotFoundException, which moves the loop on to the
                // next entry. The first start that succeeds wins.
                for (Pair<String, String> pair : cands) {
                    String pkg = pair.getFirst();
                    String cls = pair.getSecond();
                    try {
                        a.startActivity(new Intent().setClassName(pkg, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        ok5 = true;
                        break;
                    } catch (Exception ignored) {
                    }
                }
                // When no candidate starts, or the list is empty, this app's details screen is the
                // last resort. The answer is false only if that start fails too.
                if (!ok5) {
                    try {
                        a.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.parse("package:" + a.getPackageName()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        ok5 = true;
                    } catch (Exception ignored16) {
                    }
                }
                result.success(Boolean.valueOf(ok5));
                return;
            }
            case "dismissLock": {
                // Below API 26 the keyguard can't be asked to dismiss, so the lock-screen view is
                // simply hidden.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    a.setLockScreenVisible(false);
                } else {
                    // From API 26 the keyguard is asked to dismiss, with KeyguardDismissListener
                    // receiving the outcome. If the request throws, the code falls back to hiding
                    // the view. Either way the call answers null at once, without waiting for the
                    // dismissal.
                    KeyguardDismissListener listener = new KeyguardDismissListener(a);
                    try {
                        a.getSystemService(KeyguardManager.class).requestDismissKeyguard(a, listener);
                    } catch (Exception ignored17) {
                        a.setLockScreenVisible(false);
                    }
                }
                result.success(null);
                return;
            }
        }
        // Reached only by method names that match no case, because every case returns.
        result.notImplemented();
    }
}
