/*
 * Does not load an ad. The layout is set to GONE so the slot takes no room in the screen, and a
 * null layout is ignored. onActivityCreated does nothing.
 */
package com.mivorio.dev672710.app698372;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: every screen uses the ad network "none", so no ad is loaded and
 * the empty slot takes no room.
 */
public final class AdBanner {
    public static void load(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    public static void onActivityCreated() {
    }
}
