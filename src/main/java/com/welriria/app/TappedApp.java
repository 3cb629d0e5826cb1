/*
 * The application entry point. In onCreate it reads configuration.plist from the assets, builds
 * the Configuration, the validity entry, the Theme and the broadcast manager, and publishes them
 * as static fields alongside the context and package details. Screens read these statics directly,
 * so none of them can be used before onCreate has run. The static helpers localize text values,
 * look up drawables by name, send local broadcasts and log page views.
 */
package com.welriria.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dd.plist.PropertyListParser;
import com.welriria.WISP.R;

import d.b.a.h_2;
import d.b.a.j_2;

import java.util.Locale;

/** The application: loads the configuration asset and holds what the screens share. */
public class TappedApp extends Application {

    /** The scheme of the app's own links, as in the manifest. */
    public static final String scheme = "wisp";
    public static Context context;
    public static String packageName, version, appName;
    public static Configuration config;
    /** A later validity; may be empty. */
    public static h_2 validity;
    public static Theme theme;
    public static LocalBroadcastManager broadcastManager;
    public static boolean phoneDisabled;

    /**
     * Its field initializers read config and context, so a Theme can only be built after both are
     * set, as onCreate does.
     */
    public static class Theme {
        private final String font = config.settings.D("titleFont");
        private final Typeface title = font == null ? null : Typeface.createFromAsset(context.getAssets(), font);

        /** The font asset that "titleFont" names, else null; read once. */
        public Typeface titleTypeface() {
            return title;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because Theme and the drawable helpers read context.
        context = this;
        packageName = getPackageName();
        appName = getString(R.string.app_name);
        h_2 root;
        // The version lookup and the asset parsing share one try, so any failure, including a root
        // that is not an h_2, ends startup with IllegalStateException.
        try {
            version = getPackageManager().getPackageInfo(packageName, 0).versionName;
            root = (h_2) j_2.from(PropertyListParser.parse(getAssets().open("configuration.plist")));
        } catch (Exception e) {
            throw new IllegalStateException("configuration.plist can't be read", e);
        }
        config = new Configuration(root);
        // A root without "validity" gets a new h_2, so validity is never null after onCreate.
        validity = root.b.containsKey("validity") ? (h_2) root.b.get("validity") : new h_2();
        // Built after config, because Theme's initializers read config.settings.
        theme = new Theme();
        broadcastManager = new LocalBroadcastManager(this);
        // True on devices that report no telephony feature.
        phoneDisabled = !getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** A string as it is; a dictionary by the device's language, else English. */
    public static String localize(j_2 text) {
        if (!(text instanceof h_2))
            return text == null ? null : text.toString();
        // Example: with device language "de", a dictionary holding "de" and "en" gives the "de"
        // text, and one holding only "en" falls back to it.
        String s = ((h_2) text).D(Locale.getDefault().getLanguage());
        return s != null ? s : ((h_2) text).D("en");
    }

    public static int getDrawableId(String name) {
        // getIdentifier returns 0 when no drawable has this name.
        return context.getResources().getIdentifier(name, "drawable", packageName);
    }

    public static Bitmap imageNamed(String name) {
        return BitmapFactory.decodeResource(context.getResources(), getDrawableId(name));
    }

    public static void broadcast(String action) {
        // The broadcast stays inside the process; receivers on broadcastManager get an Intent that
        // carries only the action.
        broadcastManager.sendBroadcast(new Intent(action));
    }

    public static void trackPage(String page, String category, String label) {
        // Only writes to the log.
        Log.i("TappedApp", "page " + page + " " + category + " " + label);
    }
}
