/*
 * Foreground service that shows an ongoing call notification with a running timer and a hang-up
 * action. Each start either handles the hang-up action or rebuilds the notification from intent
 * extras and puts the service in the foreground. The hang-up action's PendingIntent targets this
 * same service, so tapping it arrives back in onStartCommand with that action. activeCall is
 * shared with MainActivity, which clears it on destroy when it is that activity's own session.
 */
package kz.renmelin.go;

import app.alerts.ClassLoaderFactory;
import app.channels.AppNotifications;
import app.channels.CallSession;
import app.channels.ForegroundServices;
import app.channels.NotificationBuilders;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public final class CallService extends Service {
   /**
    * Set outside this service; when it is null, a hang-up request just stops the service.
    */
   public static volatile CallSession activeCall = null;

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      String action;
      if (intent != null) {
         action = intent.getAction();
      } else {
         action = null;
      }

      // A hang-up never rebuilds the notification, and when a session exists the service is not
      // stopped here.
      if ("kz.renmelin.go.TALK_HANGUP".equals(action)) {
         CallSession session = activeCall;
         if (session != null) {
            session.hangUp();
         } else {
            this.stopForeground(STOP_FOREGROUND_REMOVE);
            this.stopSelf();
         }

         return START_NOT_STICKY;
      }

      String title;
      // A missing intent or extra falls back to a default: empty title and text, and fixed labels
      // for the action and the channel name.
      if (intent == null || (title = intent.getStringExtra("title")) == null) {
         title = "";
      }

      String text = "";
      if (intent != null) {
         String extraText = intent.getStringExtra("text");
         if (extraText != null) {
            text = extraText;
         }
      }

      String hangupLabel;
      if (intent == null || (hangupLabel = intent.getStringExtra("hangup")) == null) {
         hangupLabel = "Завершить";
      }

      String channelName;
      if (intent == null || (channelName = intent.getStringExtra("channel")) == null) {
         channelName = "Ночной звонок: разговор";
      }

      int sdk = Build.VERSION.SDK_INT;
      // From API 26 the call channel is built and registered on every start, named by the channel
      // extra.
      if (sdk >= 26) {
         NotificationManager manager = this.getSystemService(NotificationManager.class);
         if (manager != null) {
            ClassLoaderFactory.noop();
            NotificationChannel channel = AppNotifications.createCallTalkChannel(channelName);
            AppNotifications.disableBadge(channel);
            manager.createNotificationChannel(channel);
         }
      }

      // Request codes 0 and 1 keep the two PendingIntents apart. The first opens MainActivity as a
      // launcher entry.
      PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
            new Intent(this, MainActivity.class).setAction("android.intent.action.MAIN")
                  .addCategory("android.intent.category.LAUNCHER")
                  .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      PendingIntent hangupIntent = PendingIntent.getService(this, 1,
            new Intent(this, CallService.class).setAction("kz.renmelin.go.TALK_HANGUP"),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      Notification.Builder builder;
      if (sdk >= 26) {
         builder = AppNotifications.createCallNotificationBuilder(this);
      } else {
         builder = new Notification.Builder(this).setPriority(Notification.PRIORITY_LOW);
      }

      // setWhen is the current time and the chronometer is on, so the timer shows time since this
      // start and a repeated start resets it.
      builder.setSmallIcon(R.drawable.ic_stat_call).setColor(this.getColor(R.color.call_accent)).setContentTitle(title)
            .setContentText(text).setContentIntent(contentIntent).setOngoing(true)
            .setCategory(Notification.CATEGORY_CALL).setVisibility(Notification.VISIBILITY_PUBLIC).setShowWhen(true)
            .setUsesChronometer(true).setWhen(System.currentTimeMillis())
            .addAction(new Notification.Action.Builder(null, hangupLabel, hangupIntent).build());
      if (sdk >= 31) {
         NotificationBuilders.applyForegroundBehavior(builder);
      }

      Notification notification = builder.build();

      // Any failure to enter the foreground stops the service rather than leaving it running
      // without its notification.
      try {
         if (sdk >= 29) {
            ForegroundServices.startInForeground(this, notification);
            return START_NOT_STICKY;
         }

         this.startForeground(7302, notification);
         return START_NOT_STICKY;
      } catch (Exception e) {
         this.stopForeground(STOP_FOREGROUND_REMOVE);
         this.stopSelf();
         return START_NOT_STICKY;
      }
   }

   @Override
   public final void onTaskRemoved(Intent intent) {
      // Removing the app's task ends the service and its notification.
      this.stopForeground(STOP_FOREGROUND_REMOVE);
      this.stopSelf();
      super.onTaskRemoved(intent);
   }

   @Override
   public final IBinder onBind(Intent intent) {
      return null;
   }
}
