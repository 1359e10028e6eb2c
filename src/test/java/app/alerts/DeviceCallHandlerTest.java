/*
 * Drives the activity's device channel through its Messenger, the way the Dart side calls it, and
 * checks each reply against the platform state that Robolectric shadows record: sounds, vibration
 * patterns, window and lock-screen flags, started activities and permission requests. Each test
 * builds a fresh resumed activity in start(). The helpers either return the raw reply or insist
 * that the method was answered and implemented. Tests that need a later answer, such as micAsk or
 * dismissLock, keep the raw Reply and feed the platform event in afterwards.
 */
package app.alerts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.VibratorManager;
import android.provider.Settings;

import java.util.List;
import java.util.Map;

import kz.renmelin.go.MainActivity;
import kz.renmelin.go.R;
import messaging.Messenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallHandlerTest {
   /**
    * Kept so a test can destroy the activity and check that an active ring ends with it.
    */
   ActivityController<MainActivity> controller;
   MainActivity a;
   Messenger dart;

   @Before
   public void start() {
      // the bundled sounds play only when the test JVM opens java.io (--add-opens java.base/java.io=ALL-UNNAMED):
      // Robolectric needs it to close their AssetFileDescriptors
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
      // setup() takes the activity through create, start and resume, so the device channel answers
      // the first call; the Messenger under test is the one the activity hands out.
      controller = Robolectric.buildActivity(MainActivity.class).setup();
      a = controller.get();
      dart = a.getMessenger();
   }

   /**
    * Sends one method call on the device channel and returns the reply whatever its state, so a
    * test can check it before it is answered.
    */
   Messenger.Reply reply(String method, Object args) {
      return dart.call("kz.renmelin.go/device", method, args);
   }

   /**
    * Fails, naming the method, unless the reply came back at once and the method exists; returns
    * only the value.
    */
   Object call(String method, Object args) {
      Messenger.Reply r = reply(method, args);
      assertTrue(method, r.answered && r.implemented);
      return r.value;
   }

   ShadowVibrator vibrator() {
      return shadowOf(a.getSystemService(VibratorManager.class).getDefaultVibrator());
   }

   void ringer(int mode) {
      a.getSystemService(AudioManager.class).setRingerMode(mode);
   }

   /**
    * Pops the next activity the code started and shows its action and data URI as one string, or
    * returns null if none was started, so a test can match a settings screen in one line.
    */
   String started() {
      Intent i = shadowOf(a).getNextStartedActivity();
      return i == null ? null : i.getAction() + " " + i.getData();
   }

   @Test
   public void ringPlaysEachToneAndRingStopReleasesTheOrderSound() throws Exception {
      // a data source is named by its offset in the resource package, so the sound played can be told
      DataSource.setFileDescriptorTransform((fd, offset) -> "at " + offset);
      // The order tone answers null and plays through a.player, a MediaPlayer; its data source
      // must carry the start offset of the short order resource, which proves this tone is the one
      // that sounds.
      assertNull(call("ring", Map.of("tone", "order")));
      MediaPlayer order = a.player;
      assertTrue(shadowOf(order).isReallyPlaying());
      try (AssetFileDescriptor channelSound = a.getResources().openRawResourceFd(R.raw.renmelin_order_short)) {
         assertEquals(DataSource.toDataSource("at " + channelSound.getStartOffset()), shadowOf(order).getDataSource());
      }
      // A repeat index of -1 plays the vibration pattern once, unlike the call ring below.
      assertEquals(-1, vibrator().getRepeat());
      assertArrayEquals(MainActivity.vibrationPattern, vibrator().getPattern());
      // ringStop releases the order player, which reaches END, and clears the field so a later
      // ring starts a new one.
      call("ringStop", null);
      assertNull(a.player);
      assertEquals(ShadowMediaPlayer.State.END, shadowOf(order).getState());

      // The message and default tones go through a.ringtone, not the MediaPlayer: "message" maps
      // to the app's raw resource URI, and a map with no tone falls back to the default
      // notification sound.
      call("ring", Map.of("tone", "message"));
      assertEquals("android.resource://kz.renmelin.go/raw/renmelin_message", a.ringtone.getUri().toString());
      call("ring", Map.of());
      assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, a.ringtone.getUri());

      // a finished order sound is released and forgotten
      call("ring", Map.of("tone", "order"));
      order = a.player;
      // Firing completion does the same cleanup as ringStop.
      shadowOf(order).invokeCompletionListener();
      assertNull(a.player);
      assertEquals(ShadowMediaPlayer.State.END, shadowOf(order).getState());
   }

   @Test
   public void ringFollowsTheRingerModeAndTheSoundArgument() {
      // Silent mode gives no sound and no vibration, vibrate mode gives vibration but still no
      // player, and "sound": false in normal mode skips the ringtone.
      ringer(AudioManager.RINGER_MODE_SILENT);
      call("ring", Map.of("tone", "order"));
      assertNull(a.player);
      assertFalse(vibrator().isVibrating());
      ringer(AudioManager.RINGER_MODE_VIBRATE);
      call("ring", Map.of("tone", "order"));
      assertNull(a.player);
      assertTrue(vibrator().isVibrating());
      ringer(AudioManager.RINGER_MODE_NORMAL);
      call("ring", Map.of("tone", "message", "sound", false));
      assertNull(a.ringtone);
   }

   @Test
   public void callRingLoopsUntilStoppedOrDestroyedAndOnlyVibratesInVibrateMode() {
      // callRing true answers null, starts a looping player and vibrates with repeat index 0, so
      // the ring pattern restarts from its start until it is cancelled.
      assertNull(call("callRing", true));
      MediaPlayer ring = a.alertPlayer;
      assertTrue(shadowOf(ring).isReallyPlaying() && ring.isLooping());
      assertEquals(0, vibrator().getRepeat());
      assertArrayEquals(MainActivity.ringPattern, vibrator().getPattern());
      // The string "no" counts as stop: the player is released to END, both fields are cleared and
      // the vibrator is cancelled.
      assertNull(call("callRing", "no"));
      assertNull(a.alertPlayer);
      assertNull(a.vibrator);
      assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
      assertTrue(vibrator().isCancelled());

      // In vibrate mode only the vibrator is kept; a later call in silent mode drops it again.
      ringer(AudioManager.RINGER_MODE_VIBRATE);
      call("callRing", true);
      assertNull(a.alertPlayer);
      assertNotNull(a.vibrator);
      ringer(AudioManager.RINGER_MODE_SILENT);
      call("callRing", true);
      assertNull(a.vibrator);

      // a destroy, as on a rotation, ends the ring that no later activity could reach
      ringer(AudioManager.RINGER_MODE_NORMAL);
      call("callRing", true);
      ring = a.alertPlayer;
      // Destroying the activity releases the player and stops vibration with no ringStop call.
      controller.destroy();
      assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
      assertFalse(vibrator().isVibrating());
   }

   @Test
   public void deviceStateQueriesReadThePlatform() {
      ringer(AudioManager.RINGER_MODE_VIBRATE);
      // The reply is the raw ringer mode constant, 1 for vibrate.
      assertEquals(1, call("ringerMode", null));
      // Only the package is installed; that alone flips the first flag to true while the other
      // stays false.
      PackageInfo gms = new PackageInfo();
      gms.packageName = "com.google.android.gms";
      shadowOf(a.getPackageManager()).installPackage(gms);
      assertEquals(Map.of("gms", true, "hms", false), call("pushServices", null));
      // The build number comes back as a Long, while sdk is an int.
      assertEquals(Map.of("name", "1.0.0", "build", 1L, "sdk", 35), call("version", null));
      ShadowBuild.setManufacturer("Xiaomi");
      ShadowBuild.setBrand("Redmi");
      // The manufacturer and the brand are lowercased and joined by one space.
      assertEquals("xiaomi redmi", call("maker", null));
      // registerStats takes total, free and available block counts, and the answer uses the
      // available count: 10 × 4096 = 40960 for the files directory with no argument, 5 × 4096 =
      // 20480 for the "/sd" path argument.
      ShadowStatFs.registerStats(a.getFilesDir(), 100, 20, 10);
      ShadowStatFs.registerStats("/sd", 100, 20, 5);
      assertEquals(10L * 4096, call("free", null));
      assertEquals(5L * 4096, call("free", Map.of("path", "/sd")));

      PowerManager pm = a.getSystemService(PowerManager.class);
      KeyguardManager km = a.getSystemService(KeyguardManager.class);
      // The device counts as locked when the keyguard is locked or the screen is off, so the last
      // check stays true with the keyguard unlocked.
      assertEquals(true, call("screenOn", null));
      assertEquals(false, call("deviceLocked", null));
      shadowOf(km).setKeyguardLocked(true);
      assertEquals(true, call("deviceLocked", null));
      shadowOf(km).setKeyguardLocked(false);
      shadowOf(pm).setIsInteractive(false);
      assertEquals(false, call("screenOn", null));
      assertEquals(true, call("deviceLocked", null));

      // The battery state follows the optimisation exemption for this package, and the mic state
      // follows the record-audio grant.
      assertEquals(false, call("batteryIgnored", null));
      shadowOf(pm).setIgnoringBatteryOptimizations("kz.renmelin.go", true);
      assertEquals(true, call("batteryIgnored", null));
      assertEquals(false, call("micGranted", null));
      shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
      assertEquals(true, call("micGranted", null));
      // The reply mirrors whatever NotificationManager reports, so the test holds on any SDK.
      assertEquals(a.getSystemService(NotificationManager.class).canUseFullScreenIntent(), call("fullScreenAllowed", null));
   }

   @Test
   public void windowAndLockScreenSwitches() {
      ShadowActivity sa = shadowOf(a);
      // true sets both show-when-locked and turn-screen-on; null clears both.
      call("callScreen", true);
      assertTrue(sa.getShowWhenLocked() && sa.getTurnScreenOn());
      call("callScreen", null);
      assertFalse(sa.getShowWhenLocked() || sa.getTurnScreenOn());
      // Each method name is paired with one window flag bit, and the loop checks that true sets
      // only that bit and false clears it.
      for (Object[] f : new Object[][]{{"keepScreenOn", 128}, {"secure", 8192}}) {
         int flag = (Integer) f[1];
         call((String) f[0], true);
         assertEquals(flag, a.getWindow().getAttributes().flags & flag);
         call((String) f[0], false);
         assertEquals(0, a.getWindow().getAttributes().flags & flag);
      }

      // a locked keyguard answers later: the listener hides the view once it is dismissed
      KeyguardManager km = a.getSystemService(KeyguardManager.class);
      shadowOf(km).setKeyguardLocked(true);
      // With the keyguard locked, dismissLock answers null at once and leaves show-when-locked on;
      // the flag drops only when the keyguard reports that it is unlocked, while an unlocked
      // keyguard drops it straight away.
      call("callScreen", true);
      assertNull(call("dismissLock", null));
      assertTrue(sa.getShowWhenLocked());
      shadowOf(km).setKeyguardLocked(false);
      assertFalse(sa.getShowWhenLocked());
      call("callScreen", true);
      call("dismissLock", null);
      assertFalse(sa.getShowWhenLocked());
   }

   // the platform's answer to a permission request: empty arrays when the prompt is cancelled
   void permissionResult(int code, int... results) {
      // The names array is only sized to the results: the dispatch reads the result codes, and
      // zero results stand for a cancelled prompt.
      Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[results.length])
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
      shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", code, 0, data);
   }

   @Test
   public void micAskParksTheAnswerUntilThePermissionResult() {
      Messenger.Reply first = reply("micAsk", null);
      // The first micAsk asks the platform with request code 7301.
      assertEquals(7301, shadowOf(a).getLastRequestedPermission().requestCode);
      // A result under another code is ignored, so the first reply stays unanswered.
      permissionResult(7300, 0);
      assertFalse(first.answered);
      // A second ask while one is pending answers the first with false and keeps the second until
      // its own result arrives.
      Messenger.Reply second = reply("micAsk", null);
      assertEquals(false, first.value);
      assertFalse(second.answered);
      // Result 0 is a grant, so the second reply becomes true.
      permissionResult(7301, 0);
      assertEquals(true, second.value);
      Messenger.Reply cancelled = reply("micAsk", null);
      permissionResult(7301);
      assertEquals(false, cancelled.value);
      shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
      // Once the permission is already held, micAsk answers true without a prompt, which call()
      // requires.
      assertEquals(true, call("micAsk", null));
   }

   @Test
   public void settingsScreensAndSharing() {
      String details = "android.settings.APPLICATION_DETAILS_SETTINGS package:kz.renmelin.go";
      // fullScreenSettings answers null, while batterySettings and appSettings answer true and
      // both open the app details screen for this package.
      assertNull(call("fullScreenSettings", null));
      assertEquals("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT package:kz.renmelin.go", started());
      assertEquals(true, call("batterySettings", null));
      assertEquals(details, started());
      assertEquals(true, call("appSettings", null));
      assertEquals(details, started());
      // The notification settings screen gets the package as an extra, not as a data URI.
      assertEquals(true, call("settings", null));
      Intent notif = shadowOf(a).getNextStartedActivity();
      assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notif.getAction());
      assertEquals("kz.renmelin.go", notif.getStringExtra("android.provider.extra.APP_PACKAGE"));

      // With nothing to handle a plain-text send, shareText answers false; after one handler is
      // registered it answers true and starts a chooser that wraps the send intent with the text.
      assertEquals(false, call("shareText", "hi"));
      Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
      ResolveInfo info = new ResolveInfo();
      info.activityInfo = new android.content.pm.ActivityInfo();
      info.activityInfo.packageName = "share";
      info.activityInfo.name = "Share";
      shadowOf(a.getPackageManager()).addResolveInfoForIntent(send, info);
      assertEquals(true, call("shareText", "hi"));
      Intent chooser = shadowOf(a).getNextStartedActivity();
      assertEquals("hi", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
   }

   @Test
   public void autostartTriesTheBrandsScreensThenTheAppDetails() {
      // With activity checks on, starting an unresolved activity fails, so autostart has to find a
      // screen that exists.
      shadowOf(a.getApplication()).checkActivities(true);
      ShadowBuild.setManufacturer("Xiaomi");
      ComponentName hidden = new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
      shadowOf(a.getPackageManager()).addActivityIfNotPresent(hidden);
      // For this manufacturer the registered vendor component is the one launched.
      assertEquals(true, call("autostart", null));
      assertEquals(hidden, shadowOf(a).getNextStartedActivity().getComponent());
      // nothing resolves: false
      shadowOf(a.getPackageManager()).removeActivity(hidden);
      // Once it is gone, the app details screen is not registered either, so every attempt fails
      // and the answer is false.
      assertEquals(false, call("autostart", null));

      shadowOf(a.getApplication()).checkActivities(false);
      ShadowBuild.setManufacturer("Google");
      ShadowBuild.setBrand("google");
      // For a manufacturer with no vendor screen, autostart falls back to the app details screen
      // and answers true.
      assertEquals(true, call("autostart", null));
      assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:kz.renmelin.go", started());
   }

   @Test
   public void unknownMethodsAreNotImplemented() {
      // An unknown name and a null name are both unimplemented on the device and talk channels.
      for (String channel : List.of("kz.renmelin.go/device", "kz.renmelin.go/talk")) {
         assertFalse(dart.call(channel, "rang", null).implemented);
         assertFalse(dart.call(channel, null, null).implemented);
      }
      // Each wake channel does not implement the method name the other one is called with.
      assertFalse(dart.call("kz.renmelin.go/night_wake", "takeOfferWake", null).implemented);
      assertFalse(dart.call("kz.renmelin.go/offer_wake", "takeWake", null).implemented);
   }
}
