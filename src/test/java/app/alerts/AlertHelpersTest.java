/*
 * Robolectric tests that check the app's notification, audio-focus and class-loader helpers
 * against the platform objects they build. The first test creates a delegate-last loader over the
 * test's own class loader. The second registers the calls channel with the system
 * NotificationManager and looks it up through NotificationHelper. It then builds call
 * notifications from service instances and compares their channel ids and timeout, and finally
 * checks a hand-made channel and two audio-focus requests.
 */
package app.alerts;

import static org.junit.Assert.*;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import app.channels.AppNotifications;
import dalvik.system.DelegateLastClassLoader;
import kz.renmelin.go.CallService;
import kz.renmelin.go.NightPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertHelpersTest {
   @Test
   public void classLoaderFactoryMakesADelegateLastLoaderOverTheParent() throws Exception {
      ClassLoader parent = getClass().getClassLoader();
      DelegateLastClassLoader loader = ClassLoaderFactory.createDelegateLastClassLoader("", parent);
      // Only the parent link is checked, not what the loader can load.
      assertSame(parent, loader.getParent());
   }

   @Test
   public void notificationHelpersMatchChannelsBuildersAndFocusRequests() {
      NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
      nm.createNotificationChannel(AppNotifications.createCallsChannel("Calls"));
      // The name check confirms this lookup returns the channel just registered in the same
      // manager.
      NotificationChannel calls = NotificationHelper.getCallsChannel(nm);
      assertEquals("Calls", calls.getName());
      // The service instance serves only as the Context for the builder.
      Notification.Builder builder = NotificationHelper.createCallNotificationBuilder(Robolectric.buildService(NightPushService.class).get());
      NotificationHelper.setTimeout(builder);
      Notification notification = builder.build();
      assertEquals(calls.getId(), notification.getChannelId());
      // setTimeout gives the notification a 20000 ms (20 s) timeout.
      assertEquals(20000, notification.getTimeoutAfter());
      assertEquals(AppNotifications.createCallTalkChannel("Talk").getId(),
            AppNotifications.createCallNotificationBuilder(Robolectric.buildService(CallService.class).get()).build().getChannelId());
      NotificationChannel channel = NotificationHelper.createChannel(2, "id", "name");
      NotificationHelper.setLockscreenVisible(channel);
      // Importance 2 is IMPORTANCE_LOW and visibility 1 is VISIBILITY_PUBLIC; joining all four
      // fields lets one assert check them.
      assertEquals("id name 2 1", channel.getId() + " " + channel.getName() + " " + channel.getImportance() + " " + channel.getLockscreenVisibility());
      AudioFocusRequest request = NotificationHelper.acceptDelayedFocusGain(NotificationHelper.createAudioFocusRequestBuilder(AudioManager.AUDIOFOCUS_GAIN))
            .setOnAudioFocusChangeListener(change -> {}).build();
      assertTrue(request.acceptsDelayedFocusGain());
      assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, AppNotifications.createAudioFocusRequestBuilder().build().getFocusGain());
   }
}
