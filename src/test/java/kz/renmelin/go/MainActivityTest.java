/*
 * Checks that starting MainActivity deletes an old notification channel and creates six channels,
 * and that the orders channel plays the short order sound from the app's raw resources.
 */
package kz.renmelin.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   @Test
   public void startCreatesTheSixChannelsAndDropsTheObsoleteOne() {
      NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
      // Created before the activity starts, so the test proves that startup deletes it.
      nm.createNotificationChannel(new NotificationChannel("jana_orders", "old", NotificationManager.IMPORTANCE_HIGH));

      Robolectric.buildActivity(MainActivity.class).setup();

      assertNull(nm.getNotificationChannel("jana_orders"));
      for (String id : new String[]{"jana_orders2", "jana_trip", "jana_service", "jana_requests", "jana_intercity", "jana_messages"}) {
         assertNotNull(id, nm.getNotificationChannel(id));
      }
      // Exactly six remain, so no other channel is created and the old one is not kept.
      assertEquals(6, nm.getNotificationChannels().size());
      NotificationChannel orders = nm.getNotificationChannel("jana_orders2");
      // The orders channel's sound is the app's raw order resource URI.
      assertEquals("android.resource://kz.renmelin.go/raw/renmelin_order_short", String.valueOf(orders.getSound()));
   }
}
