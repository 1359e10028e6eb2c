/*
 * The app language the Dart side saved in its shared preferences.
 */
package locale;

import android.content.Context;

public abstract class LanguagePrefs {
   // The Dart side's preferences live in "FlutterSharedPreferences" with keys prefixed "flutter.".
   public static boolean isKazakh(Context context) {
      return "kk".equals(context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            .getString("flutter.lang", null));
   }
}
