/*
 * Supplies the two display facts that column counts depend on. One is a width that stays the same
 * when the device rotates, and the other is whether the window is landscape.
 */
package com.mivorio.dev672710.app698372;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Display facts that grid column counts are worked out from.
 */
public final class DisplayUtils {
    /**
     * The width in pixels that a preferred column count is made for: the display's shorter side.
     */
    public static int getBaseWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the minimum keeps the base width fixed across rotation. On a 1080 x 1920 display
        // it is 1080 in both portrait and landscape.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * A landscape window is wider than the base width, so it gets more columns.
     */
    public static boolean shouldAdaptColumns(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
