/*
 * Starts screens with a single call, so every screen launch from the landing page grid goes
 * through one place.
 */
package com.mivorio.dev672710.app698372;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
