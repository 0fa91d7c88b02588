/*
 * Gives every screen the same start-up order and menu handling. Subclasses supply the theme,
 * layout, title and per-screen settings through the hooks. onCreate sets the theme, then builds
 * the window, then the content, then the title. Menu items go to OptionsMenuHandler before the
 * default handling.
 */
package com.mivorio.dev672710.app698372;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout and title come from the hooks each screen implements.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether the given ad network is enabled for a screen; "none" turns ads off.
     */
    public static final class AdHelper {
        public boolean isEnabled(Activity activity, String adNetwork) {
            // Only the network name decides the answer; the activity is not consulted.
            return !"none".equals(adNetwork);
        }
    }

    /**
     * Class names of this screen's entries, relative to the application package.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected abstract boolean isAdEnabled();

    protected abstract boolean usesSideMenu();

    protected abstract String getScreenName();

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate, once the window exists, so subclasses can look
        // up views as soon as this returns.
        setContentLayout();
        setTitle(getActivityTitle());
    }

    /**
     * Shows Up on screens that were opened from another screen rather than from the launcher.
     */
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A screen started by the launcher carries ACTION_MAIN and gets no Up. A screen
            // started from the grid has no action set, so Up shows.
            actionBar.setDisplayHomeAsUpEnabled(!Intent.ACTION_MAIN.equals(getIntent().getAction()));
        }
    }

    public void refreshAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shared items are tried first. Only items they don't handle fall through to the default.
        return OptionsMenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}
