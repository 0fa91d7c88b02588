/*
 * Handles the menu items every screen shares. It also reads back the source id that
 * MivorioRecyclerActivity puts in each intent it starts.
 */
package com.mivorio.dev672710.app698372;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options menu items shared by every screen, and the source id that the opening screen hands on.
 */
public final class OptionsMenuHandler {
    /** Intent extra: the position of the entry that opened the screen. */
    public static final String EXTRA_SOURCE_ID = "source_id";

    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes back to the screen that opened this one.
            activity.finish();
            // True tells the caller the item is consumed, so the default handling is skipped.
            return true;
        }
        return false;
    }

    public static int getSourceId(Activity activity) {
        // -1 means the intent carries no source id, as when a screen is started by the launcher.
        return activity.getIntent().getIntExtra(EXTRA_SOURCE_ID, -1);
    }
}
