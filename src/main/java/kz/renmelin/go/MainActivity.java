/*
 * Host activity that sets up the notification channels, plays order sounds and forwards a
 * permission result to a pending callback. It can also show itself over the lock screen after a
 * recent wake push. onCreate and onNewIntent both pass their intent to handleWakeIntent, which
 * compares timestamps held by NightPushService. configureChannels registers the method channels
 * and push streams the Dart side talks to. Playback keeps at most one MediaPlayer in player
 * and one Ringtone in ringtone, and each is stopped before a replacement starts. onDestroy
 * releases the player, stops the call ring and its vibration, clears CallService.activeCall when
 * it is this activity's call, clears the wake channels in NightPushService, cancels the push
 * streams and stops CallService.
 */
package kz.renmelin.go;

import app.alerts.ClassLoaderFactory;
import app.alerts.DeviceCallHandler;
import app.alerts.DispatchHandler;
import app.alerts.MediaCompletionListener;
import app.alerts.NotificationHelper;
import app.channels.AppNotifications;
import app.channels.CallSession;
import app.channels.PackageFlags;
import app.embedding.HostActivity;
import channel.StandardCodec;
import events.PushStreams;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.WindowManager;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

import messaging.EventStream;
import messaging.Messenger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MainActivity extends HostActivity {
   /**
    * Ids of channels that onCreate deletes if they still exist.
    */
   public static final List channelIds;
   public static final long[] ringPattern;
   public CallSession currentCall;
   public Ringtone ringtone;
   public Vibrator vibrator;
   public MediaPlayer alertPlayer;
   public MediaPlayer player;
   public MethodChannel.Result pendingPermission;
   public static final long[] vibrationPattern;

   static {
      channelIds = CollectionsKt.listOf("jana_orders");
      // Delay first, then vibrate and pause times in milliseconds: three 600 ms pulses 250 ms
      // apart, used by the order channel.
      long[] pattern = new long[]{0L, 600L, 250L, 600L, 250L, 600L};
      vibrationPattern = pattern;
      pattern = new long[]{0L, 1000L, 1000L};
      ringPattern = pattern;
   }

   /**
    * Picks the sound for a channel. From API 26 a given channel decides: its own sound if its
    * importance is at least 3, otherwise null, which playChannelSound treats as silence. With no
    * channel or an older platform, fallback is used, or the system default URI of type 2 when
    * fallback is null.
    */
   public static Uri resolveSound(NotificationChannel channel, Uri fallback) {
      if (channel != null && Build.VERSION.SDK_INT >= 26) {
         if (Build.VERSION.SDK_INT < 26 || channel.getImportance() >= NotificationManager.IMPORTANCE_DEFAULT) {
            return channel.getSound();
         }

         return null;
      } else {
         Uri sound = fallback;
         if (fallback == null) {
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
         }

         return sound;
      }
   }

   /**
    * Creates the channel only when its id is absent, so an existing channel keeps its settings.
    */
   public static final void ensureChannel(NotificationManager mgr, NotificationChannel ch) {
      if (mgr.getNotificationChannel(ch.getId()) == null) {
         mgr.createNotificationChannel(ch);
      }

   }

   public static final void addEntry(ArrayList rows, String label, String value) {
      rows.add(new Pair(label, value));
   }

   /**
    * From API 27 this uses the activity's show-when-locked and turn-screen-on settings. Older
    * versions add or clear one window flag mask instead.
    */
   public final void setLockScreenVisible(boolean show) {
      if (Build.VERSION.SDK_INT >= 27) {
         this.setShowWhenLocked(show);
         this.setTurnScreenOn(show);
      } else if (show) {
         this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
               | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
      } else {
         this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
               | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
      }

   }

   /**
    * Any exception, such as an unknown package, gives false rather than propagating.
    */
   public final boolean isAppEnabled(String packageName) {
      try {
         ApplicationInfo info;
         if (Build.VERSION.SDK_INT >= 33) {
            info = this.getPackageManager().getApplicationInfo(packageName, PackageFlags.applicationInfoFlags());
         } else {
            info = this.getPackageManager().getApplicationInfo(packageName, 0);
         }

         return info.enabled;
      } catch (Exception e) {
         return false;
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.handleWakeIntent(this.getIntent());
      if (Build.VERSION.SDK_INT >= 26) {
         NotificationManager nm = this.getSystemService(NotificationManager.class);
         Iterator iterator = channelIds.iterator();

         // Remove obsolete channels
         while(iterator.hasNext()) {
            String channelId = (String)iterator.next();
            if (nm.getNotificationChannel(channelId) != null) {
               nm.deleteNotificationChannel(channelId);
            }
         }

         ClassLoaderFactory.noop();
         // Six channels follow, each made and configured through AppNotifications and registered
         // by ensureChannel. Only the order and message channels get custom sounds, and only the
         // order channel gets vibration.
         NotificationChannel channel = AppNotifications.createOrdersChannel();
         AppNotifications.setNewOrdersDescription(channel);
         NotificationHelper.enableVibration(channel);
         channel.setVibrationPattern(vibrationPattern);
         Uri orderSound = this.rawSoundUri("renmelin_order_short");
         // ensureChannel skips ids that already exist, so the sound and vibration set here apply
         // only when the channel is first created.
         AudioAttributes attrs = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_NOTIFICATION)
               .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
         channel.setSound(orderSound, attrs);
         ensureChannel(nm, channel);
         ClassLoaderFactory.noop();
         channel = AppNotifications.createTripChannel();
         AppNotifications.setDriverAcceptedDescription(channel);
         ensureChannel(nm, channel);
         ClassLoaderFactory.noop();
         channel = AppNotifications.createServiceChannel();
         AppNotifications.setFormsDescription(channel);
         ensureChannel(nm, channel);
         ClassLoaderFactory.noop();
         channel = AppNotifications.createRequestsChannel();
         AppNotifications.setOrdersDescription(channel);
         ensureChannel(nm, channel);
         ClassLoaderFactory.noop();
         channel = AppNotifications.createIntercityChannel();
         AppNotifications.setIntercityRequestDescription(channel);
         ensureChannel(nm, channel);
         ClassLoaderFactory.noop();
         channel = AppNotifications.createMessagesChannel();
         AppNotifications.setBroadcastDescription(channel);
         Uri messageSound = this.rawSoundUri("renmelin_message");
         AudioAttributes messageAttrs = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_NOTIFICATION)
               .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
         channel.setSound(messageSound, messageAttrs);
         ensureChannel(nm, channel);
      }

   }

   /**
    * Registers the device and talk channels, the two wake channels NightPushService calls while
    * this activity lives, the talk session, and the three push streams.
    */
   @Override
   protected final void configureChannels(Messenger messenger) {
      new MethodChannel(messenger, "kz.renmelin.go/device").setMethodCallHandler(new DeviceCallHandler(this, 0));
      MethodChannel talk = new MethodChannel(messenger, "kz.renmelin.go/talk");
      talk.setMethodCallHandler(new DeviceCallHandler(this, 1));
      MethodChannel night = new MethodChannel(messenger, "kz.renmelin.go/night_wake");
      night.setMethodCallHandler(new DispatchHandler(0));
      NightPushService.nightEngine = night;
      MethodChannel offer = new MethodChannel(messenger, "kz.renmelin.go/offer_wake");
      offer.setMethodCallHandler(new DispatchHandler(1));
      NightPushService.offerEngine = offer;
      this.currentCall = new CallSession(talk);
      CallService.activeCall = this.currentCall;
      PushStreams.tokenStream = pushStream(messenger, "push_token", PushStreams.tokenStream);
      PushStreams.sentStream = pushStream(messenger, "push_sent", PushStreams.sentStream);
      PushStreams.errorStream = pushStream(messenger, "push_error", PushStreams.errorStream);
   }

   // Creates the stream when no push has done so yet and lets the Dart side listen to it.
   private static PushStreams pushStream(Messenger messenger, String name, PushStreams stream) {
      if (stream == null) {
         stream = new PushStreams();
      }

      new EventStream(messenger, "kz.renmelin.go/" + name, StandardCodec.INSTANCE).setHandler(stream);
      return stream;
   }

   @Override
   public final void onDestroy() {
      // player is cleared first so nothing later touches the released instance. A failing stop is
      // ignored so that release still runs.
      MediaPlayer p = this.player;
      if (p != null) {
         this.player = null;

         try {
            p.stop();
         } catch (Exception e) {
         }

         p.release();
      }

      // The looping call ring and its vibration end with the activity, as no later one can reach
      // them.
      MediaPlayer ring = this.alertPlayer;
      if (ring != null) {
         this.alertPlayer = null;

         try {
            ring.stop();
         } catch (Exception e) {
         }

         ring.release();
      }

      Vibrator vibrator = this.vibrator;
      if (vibrator != null) {
         this.vibrator = null;
         vibrator.cancel();
      }

      CallSession active = CallService.activeCall;
      // Clears the shared session only when it is the one this activity holds, so a session set
      // elsewhere stays in place.
      if (CallService.activeCall == this.currentCall) {
         CallService.activeCall = null;
      }

      // Later pushes take the notification path.
      NightPushService.nightEngine = null;
      NightPushService.offerEngine = null;
      // Later push values are kept for the next Dart side.
      PushStreams[] streams = {PushStreams.tokenStream, PushStreams.sentStream, PushStreams.errorStream};
      for (PushStreams stream : streams) {
         if (stream != null) {
            stream.onCancel(null);
         }
      }

      try {
         this.stopService(new Intent(this, CallService.class));
      } catch (Exception e) {
      }

      super.onDestroy();
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.handleWakeIntent(intent);
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Only request code 7301 is handled. The callback gets true only when at least one result
      // exists and the first equals 0, so an empty array gives false. The callback is then
      // cleared, so it is answered at most once.
      if (requestCode == 7301) {
         MethodChannel.Result callback = this.pendingPermission;
         if (callback != null) {
            boolean granted;
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               granted = true;
            } else {
               granted = false;
            }

            callback.success(granted);
         }

         this.pendingPermission = null;
      }
   }

   public final void playChannelSound(NotificationChannel channel) {
      MediaPlayer previous = this.player;
      if (previous != null) {
         this.player = null;

         try {
            previous.stop();
         } catch (Exception e) {
         }

         previous.release();
      }

      // The bundled short order sound is used only when there is no channel or the platform is
      // below API 26.
      Uri soundUri = resolveSound(channel, this.rawSoundUri("renmelin_order_short"));
      if (soundUri == null) {
         return;
      }

      // The bundled order sound is played through MediaPlayer, anything else as a ringtone
      if ("android.resource".equals(soundUri.getScheme()) && ("renmelin_order_short".equals(soundUri.getLastPathSegment())
            || String.valueOf(R.raw.renmelin_order_short).equals(soundUri.getLastPathSegment()))) {
         // A ringtone still playing is stopped so the two sounds don't overlap.
         Ringtone ringtone = this.ringtone;
         if (ringtone != null) {
            ringtone.stop();
         }

         MediaPlayer mediaPlayer = new MediaPlayer();
         AssetFileDescriptor descriptor;
         try {
            mediaPlayer.setAudioAttributes((new AudioAttributes.Builder())
                  .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                  .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            descriptor = this.getResources().openRawResourceFd(R.raw.renmelin_order_short);
         } catch (Exception e) {
            mediaPlayer.release();
            return;
         }

         // If setDataSource fails, the descriptor is closed with the error attached and the player
         // is released.
         try {
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
         } catch (Throwable error) {
            try {
               CloseableKt.closeFinally(descriptor, error);
               throw error;
            } catch (Exception e) {
               mediaPlayer.release();
               return;
            }
         }

         // player is set only after start succeeds. A failed prepare or start leaves player null
         // and the new instance released.
         try {
            descriptor.close();
            mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
            mediaPlayer.prepare();
            mediaPlayer.start();
            this.player = mediaPlayer;
            return;
         } catch (Exception e) {
         }

         mediaPlayer.release();
      } else {
         this.playRingtone(soundUri);
      }
   }

   public final void playRingtone(Uri soundUri) {
      Ringtone previous = this.ringtone;
      if (previous != null) {
         previous.stop();
      }

      // getRingtone may return null, in which case the field becomes null and no stale ringtone is
      // stopped later.
      Ringtone created = RingtoneManager.getRingtone(this.getApplicationContext(), soundUri);
      if (created != null) {
         created.setAudioAttributes((new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
               .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
         created.play();
      } else {
         created = null;
      }

      this.ringtone = created;
   }

   public final Uri rawSoundUri(String name) {
      return Uri.parse("android.resource://" + this.getPackageName() + "/raw/" + name);
   }

   // Shows the activity over the lock screen when a recent wake request launched it
   public final void handleWakeIntent(Intent intent) {
      // Each wake extra is checked against its own timestamp, and 0 means no wake was recorded.
      // With a wake at elapsed 100000 ms, a check at 115000 ms falls within 20000 ms and shows the
      // activity, but one at 125000 ms does not. Nothing here hides it from the lock screen again.
      if (intent != null && intent.getBooleanExtra("night_wake", false)) {
         long wakeTime = NightPushService.lastNightWakeMillis;
         if (wakeTime != 0L && SystemClock.elapsedRealtime() - wakeTime < 20000L) {
            this.setLockScreenVisible(true);
         }
      }

      if (intent != null && intent.getBooleanExtra("offer_wake", false)) {
         long wakeTime = NightPushService.lastOfferWakeMillis;
         if (wakeTime != 0L && SystemClock.elapsedRealtime() - wakeTime < 20000L) {
            this.setLockScreenVisible(true);
         }
      }

   }
}
