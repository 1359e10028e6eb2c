package app.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;


import org.junit.Test;
import org.junit.runner.RunWith;
import okhttp3.OkHttpClient;

import org.maplibre.android.MapLibre;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapHttpClientTest {
   // The agent is built once, when the class loads, so both jobs share this one test.
   @Test
   public void userAgentNamesTheAppInAsciiAndTheClientIsSharedWith20Requests() throws Exception {
      Context app = RuntimeEnvironment.getApplication();
      // manifest versionName 1.0.0, plus a Latin-1 letter and a supplementary emoji
      shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName += "-\u00e9\ud83d\ude00";
      MapLibre.getInstance(app);
      assertEquals("kz.renmelin.go/1.0.0-?? (1) MapLibre Android/13.5.0 (a666f02) Android/35 ("
            + Build.SUPPORTED_ABIS[0] + ")", MapHttpClient.userAgent);
      OkHttpClient client = MapHttpClient.getClient();
      assertSame(client, MapHttpClient.getClient());
      assertEquals(20, client.dispatcher().getMaxRequests());
   }
}
