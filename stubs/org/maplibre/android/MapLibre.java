/*
 * Stand-in for the MapLibre Android SDK's MapLibre singleton: getInstance(Context), called by the
 * map's host before the map is used, keeps the application context that getApplicationContext()
 * returns (null until then).
 */
package org.maplibre.android;

import android.content.Context;

public final class MapLibre {
   private static MapLibre instance;
   private final Context context;

   private MapLibre(Context context) {
      this.context = context;
   }

   public static synchronized MapLibre getInstance(Context context) {
      if (instance == null) {
         instance = new MapLibre(context.getApplicationContext());
      }
      return instance;
   }

   public static synchronized Context getApplicationContext() {
      return instance == null ? null : instance.context;
   }
}
