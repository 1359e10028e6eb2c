/*
 * Stand-in for the HMS push Flutter plugin's FlutterHmsOpenDevice; b is its getOdid failure
 * listener, which logs the failure.
 */
package com.huawei.hms.flutter.push.hms;

import android.util.Log;

public final class FlutterHmsOpenDevice {
   public static void b(Exception e) {
      Log.e("FlutterHmsOpenDevice", "getOdid failed. Error message: " + e.getMessage());
   }
}
