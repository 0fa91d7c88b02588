/*
 * Offers the system wallpaper picker as a last step. isAvailable checks whether any activity
 * answers ACTION_SET_WALLPAPER, and launch starts it.
 */
package com.mivorio.dev672710.app698372;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, used when no app answers the "set as" chooser.
 */
public final class WallpaperFallback {
    public static boolean isAvailable() {
        // Uses the application's package manager, so MivorioApplication must already be created.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
