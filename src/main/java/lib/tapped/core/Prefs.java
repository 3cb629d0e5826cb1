/*
 * Reads strings from the app's default shared preferences through TappedApp.context, so the
 * application must be created first.
 */
package lib.tapped.core;

import android.preference.PreferenceManager;

import com.welriria.app.TappedApp;

public class Prefs {

    public static String getString(String key) {
        // Null when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(TappedApp.context).getString(key, null);
    }

    public static String get(String key) {
        // Same as getString.
        return getString(key);
    }
}
