/*
 * Robolectric tests of how NightPushService handles incoming pushes. While MainActivity runs, wake
 * pushes go to its Messenger, which acts as the Dart side, and each wake can be claimed within a
 * time limit. Once the activity is destroyed, the same pushes become full-screen notifications in
 * the language saved in Flutter's preferences. The third test checks that token, sent-id and
 * send-error callbacks reach event channels and outlive an activity destroy. The helpers build a
 * service, deliver a push whose data map has a "screen" key, drain the main looper so posted work
 * runs, and move the fake clock.
 */
package kz.renmelin.go;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import events.PushStreams;
import messaging.Messenger;
import o4.y_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class NightPushServiceTest {
   static final String NIGHT = "kz.renmelin.go/night_wake", OFFER = "kz.renmelin.go/offer_wake";

   static NightPushService service() {
      return Robolectric.setupService(NightPushService.class);
   }

   /**
    * Each push goes through a newly set-up service, and idle() then runs whatever the service
    * posted to the main thread, so the asserts after a push see its delivery.
    */
   static void push(String screen) {
      service().c(new y_2(Map.of("screen", screen)));
      idle();
   }

   static void idle() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   /**
    * Moves Robolectric's system clock forward, which is how these tests cross the 20-second limits
    * on taking a wake or reusing a notification's intent.
    */
   static void later(int seconds) {
      ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
   }

   static MainActivity open(Intent intent) {
      return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
   }

   @Test
   public void wakePushesReachTheRunningAppWhichTakesThemWithinTwentySeconds() {
      Messenger dart = open(null).getMessenger();
      push("night_call");
      // A night_call push becomes a "wake" call on the night_wake channel and takes a held wake
      // lock tagged renmelin:nightcall.
      assertEquals("wake", dart.sentTo(NIGHT).get(0).method);
      assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
      assertEquals("renmelin:nightcall", shadowOf(ShadowPowerManager.getLatestWakeLock()).getTag());
      // 19 seconds is still inside the limit: the first takeWake returns true and the second
      // returns false, since the wake was already taken.
      later(19);
      assertEquals(true, dart.call(NIGHT, "takeWake", null).value);
      assertEquals(false, dart.call(NIGHT, "takeWake", null).value);

      push("offer_wake");
      assertEquals("offerWake", dart.sentTo(OFFER).get(0).method);
      // 21 seconds after the offer push, takeOfferWake returns false: the wake has expired without
      // being taken.
      later(21);
      assertEquals(false, dart.call(OFFER, "takeOfferWake", null).value);
      // A "chat" push sends nothing to either channel, so the total stays at the two calls above,
      // and while the app runs no notification is posted.
      push("chat");
      assertEquals(2, dart.sentTo(NIGHT).size() + dart.sentTo(OFFER).size());
      assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).size());
   }

   @Test
   public void withTheAppClosedAWakePushShowsAFullScreenNotificationInTheSavedLanguage() {
      // Setting up and then destroying the activity leaves the app closed for the pushes below.
      Robolectric.buildActivity(MainActivity.class).setup().destroy();
      NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
      // Each row holds the expected titles of notification 7700 (night call) and 7701 (offer). The
      // first pass expects Russian, then writes flutter.lang=kk, so the second pass, posting under
      // the same ids, expects Kazakh.
      String[][] titles = {{"Звонок клиента — Renmelin GO", "Новый заказ"}, {"Клиенттің қоңырауы — Renmelin GO", "Жаңа тапсырыс"}};
      for (String[] title : titles) {
         push("night_call");
         push("offer_wake");
         assertEquals(title[0], shadowOf(nm).getNotification(7700).extras.getString(Notification.EXTRA_TITLE));
         assertEquals(title[1], shadowOf(nm).getNotification(7701).extras.getString(Notification.EXTRA_TITLE));
         RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", 0).edit()
               .putString("flutter.lang", "kk").commit();
      }
      // The channel names are still Russian even though kk was saved before these checks.
      assertEquals("Ночные звонки", nm.getNotificationChannel("jana_calls").getName());
      assertEquals("Новый заказ на заблокированном экране", nm.getNotificationChannel("jana_offer_lock").getName());
      Notification night = shadowOf(nm).getNotification(7700), offer = shadowOf(nm).getNotification(7701);
      // Only the night-call notification is ongoing; the offer one can be dismissed.
      assertTrue((night.flags & Notification.FLAG_ONGOING_EVENT) != 0);
      assertEquals(0, offer.flags & Notification.FLAG_ONGOING_EVENT);

      // the notification's intent shows the app over the lock screen while the wake is fresh
      Intent nightIntent = shadowOf(night.fullScreenIntent).getSavedIntent();
      // Launching with the night intent shows the app over the lock screen while a plain launch
      // does not, and onNewIntent with the offer intent turns that on for an already running
      // activity.
      assertTrue(shadowOf(open(nightIntent)).getShowWhenLocked());
      MainActivity running = open(null);
      assertFalse(shadowOf(running).getShowWhenLocked());
      running.onNewIntent(shadowOf(offer.fullScreenIntent).getSavedIntent());
      assertTrue(shadowOf(running).getShowWhenLocked());
      // 21 seconds later the same night intent no longer shows the app over the lock screen.
      later(21);
      assertFalse(shadowOf(open(nightIntent)).getShowWhenLocked());
   }

   @Test
   public void tokenSentIdAndSendErrorReachTheDartSideAndOutliveADestroy() {
      // The streams are static, so they are cleared here to keep events buffered by earlier tests
      // in the same JVM out of this one.
      PushStreams.tokenStream = PushStreams.sentStream = PushStreams.errorStream = null;
      ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
      Messenger dart = first.get().getMessenger();
      NightPushService s = service();
      // t1 is sent before anyone listens; the token assert below shows it is kept and delivered
      // once the listen comes.
      s.d("t1");
      idle();
      assertTrue(dart.listen("kz.renmelin.go/push_token", null));
      dart.listen("kz.renmelin.go/push_sent", null);
      dart.listen("kz.renmelin.go/push_error", null);
      s.d("t2");
      s.e("m1");
      s.f("boom");
      idle();
      assertEquals(List.of("t1", "t2"), dart.eventsOf("kz.renmelin.go/push_token"));
      assertEquals(List.of("m1"), dart.eventsOf("kz.renmelin.go/push_sent"));
      assertEquals(List.of("boom"), dart.eventsOf("kz.renmelin.go/push_error"));
      // After cancel, t3 is not delivered, so the token list stays at two.
      dart.cancel("kz.renmelin.go/push_token", null);
      s.d("t3");
      idle();
      assertEquals(2, dart.eventsOf("kz.renmelin.go/push_token").size());
      // Listening again and then destroying the activity: t4 and "lost" are sent with no activity
      // alive, and the next activity's listeners get exactly those, not the earlier t1 to t3.
      dart.listen("kz.renmelin.go/push_token", null);
      first.destroy();
      s.d("t4");
      s.f("lost");
      idle();
      Messenger next = open(null).getMessenger();
      next.listen("kz.renmelin.go/push_token", null);
      next.listen("kz.renmelin.go/push_error", null);
      assertEquals(List.of("t4"), next.eventsOf("kz.renmelin.go/push_token"));
      assertEquals(List.of("lost"), next.eventsOf("kz.renmelin.go/push_error"));
   }
}
