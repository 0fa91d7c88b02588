/*
 * Answers two device questions for the screens: whether a wallpaper may be set, and which intent
 * shares the app. Both work from the given activity or the application instance, and neither keeps
 * any state.
 */
package com.mivorio.dev672710.app698372;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/**
 * What this device lets the app do, and the intents built from it.
 */
public final class DeviceCapabilities {
    /**
     * True when this device, or its policy, won't let the app set a wallpaper.
     */
    public static boolean isWallpaperUnsupported() {
        // Takes the application instance rather than an activity, so this depends on
        // MivorioApplication.onCreate having already run.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Before Android N the two checks don't exist, so an older device always counts as
        // supported here.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && (!wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed());
    }

    /**
     * A chooser that shares the app's name and its store address.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The text is the app name followed by the store listing built from this package name. The
        // dashboard test checks only that it ends in the package id.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser's title is the share_using string, which the tests expect to read "Share
        // using".
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
