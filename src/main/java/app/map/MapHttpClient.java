/*
 * Builds one process-wide user agent string when the class loads and lazily creates one shared
 * HTTP client. The agent joins the app package with its version name and code, the platform SDK
 * level and the primary ABI. It is then reduced to printable ASCII.
 */
package app.map;

import app.listeners.RequestListener;
import app.logging.ErrorReporter;
import app.requests.HttpRequester;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import okio.Buffer;

import org.maplibre.android.MapLibre;

public final class MapHttpClient implements HttpRequester {
   public static final String userAgent;
   public static volatile OkHttpClient client = null;
   public static volatile Call.Factory fallbackClient = null;
   public RequestListener listener;

   static {
      Context context = MapLibre.getApplicationContext();
      String appInfo;
      try {
         PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
         appInfo = context.getPackageName() + "/" + packageInfo.versionName + " (" + packageInfo.versionCode + ")";
      } catch (Exception e) {
         ErrorReporter.report(e);
         // If package info can't be read, the error is reported and the agent starts with an empty
         // app part.
         appInfo = "";
      }

      String agent = appInfo + " MapLibre Android/13.5.0 (a666f02) Android/" + Build.VERSION.SDK_INT + " ("
            + Build.SUPPORTED_ABIS[0] + ")";
      int length = agent.length();
      int index = 0;

      // Replace every character outside printable ASCII with '?'
      while (index < length) {
         int codePoint = agent.codePointAt(index);
         if (codePoint > 31 && codePoint < 127) {
            index += Character.charCount(codePoint);
            continue;
         }

         Buffer buffer = new Buffer();
         buffer.writeUtf8(agent, 0, index);

         while (index < length) {
            int current = agent.codePointAt(index);
            buffer.writeUtf8CodePoint(current > 31 && current < 127 ? current : 63);
            index += Character.charCount(current);
         }

         agent = buffer.readUtf8();
         break;
      }

      userAgent = agent;
   }

   /**
    * Synchronized, so concurrent first calls build only one client, and later calls return that
    * same instance. Its dispatcher is given 20 through setMaxRequests.
    */
   public static synchronized OkHttpClient getClient() throws KeyStoreException, NoSuchAlgorithmException {
      if (client == null) {
         OkHttpClient.Builder builder = new OkHttpClient.Builder();
         Dispatcher dispatcher = new Dispatcher();
         dispatcher.setMaxRequests(20);
         builder.dispatcher(dispatcher);
         client = builder.build();
      }

      return client;
   }
}
