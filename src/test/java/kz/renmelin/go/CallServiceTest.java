/*
 * Follows a call from talkStart on the talk channel to CallService's ongoing foreground
 * notification and its hang-up action. While the activity lives, hang-up goes to the Dart side,
 * which stops the service with talkStop; once the activity is destroyed, hang-up stops the service
 * directly. A second test covers a start with no intent and removal of the task.
 */
package kz.renmelin.go;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;

import java.util.Map;

import messaging.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
   static final String TALK = "kz.renmelin.go/talk";

   @Test
   public void talkStartShowsTheCallWhoseHangUpReachesTheDartSide() {
      ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
      MainActivity a = activity.get();
      Messenger dart = a.getMessenger();
      ShadowApplication app = shadowOf(a.getApplication());
      // Without the record-audio permission talkStart answers false and starts nothing.
      assertEquals(false, dart.call(TALK, "talkStart", Map.of("title", "Client")).value);
      assertNull(app.getNextStartedService());

      app.grantPermissions(Manifest.permission.RECORD_AUDIO);
      // With the permission it answers true and starts the service with the TALK_START action.
      assertEquals(true, dart.call(TALK, "talkStart", Map.of("title", "Client", "text", "Aset")).value);
      Intent start = app.getNextStartedService();
      assertEquals("kz.renmelin.go.TALK_START", start.getAction());
      // The service is run by hand with the intent the activity sent.
      CallService service = Robolectric.buildService(CallService.class, start).create().startCommand(0, 1).get();
      ShadowService s = shadowOf(service);
      Notification n = s.getLastForegroundNotification();
      // The notification carries the title and text from the call arguments, is ongoing, opens
      // MainActivity and has one action.
      assertEquals(7302, s.getLastForegroundNotificationId());
      assertEquals("Client", n.extras.getString(Notification.EXTRA_TITLE));
      assertEquals("Aset", n.extras.getString(Notification.EXTRA_TEXT));
      assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
      assertEquals("Ночной звонок: разговор",
            a.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()).getName());
      assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
      assertEquals("Завершить", n.actions[0].title);

      // tapping hang-up asks the Dart side to end the talk, which then stops the service
      Intent hangUp = shadowOf(n.actions[0].actionIntent).getSavedIntent();
      // Delivering the action's intent sends hangUp to the Dart side but does not stop the
      // service.
      service.onStartCommand(hangUp, 0, 2);
      assertEquals("hangUp", dart.sentTo(TALK).get(0).method);
      assertFalse(s.isStoppedBySelf());
      // talkStop answers null and stops the service.
      assertNull(dart.call(TALK, "talkStop", null).value);
      assertEquals(CallService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

      // without the app, hang-up stops the service itself; closing the app stops the call and its sound
      MediaPlayer player = a.player = new MediaPlayer();
      // Destroying the activity clears the active call, stops the service and releases the player
      // it held.
      activity.destroy();
      assertNull(CallService.activeCall);
      assertEquals(CallService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
      assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
      // The same hang-up now stops the service itself and its foreground state, and sends nothing
      // more to the Dart side.
      service.onStartCommand(hangUp, 0, 3);
      assertTrue(s.isStoppedBySelf() && s.isForegroundStopped());
      assertEquals(1, dart.sentTo(TALK).size());
   }

   @Test
   public void aBareRestartStillShowsTheCallAndRemovingTheTaskEndsIt() {
      CallService service = Robolectric.setupService(CallService.class);
      // A start with no intent still posts the call notification.
      service.onStartCommand(null, 0, 1);
      ShadowService s = shadowOf(service);
      assertEquals("Завершить", s.getLastForegroundNotification().actions[0].title);
      // Removing the task stops the service and its foreground state.
      service.onTaskRemoved(null);
      assertTrue(s.isStoppedBySelf() && s.isForegroundStopped());
   }
}
