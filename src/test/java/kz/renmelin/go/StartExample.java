package kz.renmelin.go;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.util.Map;

import messaging.Messenger;
import o4.y_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test): `mvn -B test -Dtest=StartExample` launches MainActivity under Robolectric,
 * acts as the Dart side on its channels, delivers a night-call push as Firebase would, and prints
 * what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
   @Test
   public void run() {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      Messenger dart = activity.getMessenger();
      for (String method : new String[]{"version", "maker", "ringerMode", "pushServices", "micGranted"}) {
         print("device " + method, dart.call("kz.renmelin.go/device", method, null));
      }
      shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
      print("talk talkStart", dart.call("kz.renmelin.go/talk", "talkStart", Map.of("title", "Call", "text", "00:00")));

      Robolectric.setupService(NightPushService.class).c(new y_2(Map.of("screen", "night_call")));
      shadowOf(Looper.getMainLooper()).idle();
      System.out.println("sent to night_wake: " + dart.sentTo("kz.renmelin.go/night_wake").get(0).method);
      print("night_wake takeWake", dart.call("kz.renmelin.go/night_wake", "takeWake", null));
   }

   private static void print(String what, Messenger.Reply reply) {
      System.out.println(what + " -> " + (reply.implemented ? reply.value : "not implemented"));
   }
}
