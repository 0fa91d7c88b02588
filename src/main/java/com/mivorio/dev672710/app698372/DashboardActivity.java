/*
 * Base screen for dashboard activities. On creation it either hides the action bar or works out
 * which landing-page entry this activity is, then may load a content banner ad. Its options menu
 * adds a share action, which starts the intent from DeviceCapabilities; other selections go to
 * OptionsMenuHandler before the default handling.
 */
package com.mivorio.dev672710.app698372;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Index of this class in getLandingPageActivities(), or -1 if none matches. onCreate looks it
     * up only while it is still -1 and the action bar is shown.
     */
    int selectedIndex = -1;

    private ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( shouldHideActionBar() ){
            ActionBar actionBar = getSupportActionBar();
            if( actionBar != null ) actionBar.hide();
        }
        else if( selectedIndex == -1 ) {
            String [] landingPageActivities = getLandingPageActivities();
            String compare = this.getClass().getName();
            // Entries are matched as names after the package name: with package "a.b", the entry
            // "Home" matches class "a.b.Home".
            String expectedCompare = getPackageName() + ".";
            int index=0;
            for( String activity : landingPageActivities ) {
                if( compare.equals(expectedCompare + activity) ) break;
                index++;
            }
            // With no match, the loop ends with index equal to the length, so it maps to -1; an
            // empty array also gives -1.
            if( index >= landingPageActivities.length ) index=-1;
            selectedIndex = index;
        }

        if( shouldShowContentAd() ) {
            // The layout must contain contentAdLayout whenever a subclass returns true from
            // shouldShowContentAd.
            LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
            AdBanner.load(this, contentLayout, AdSettings.Placement.CONTENT);
        }
        // Runs on every creation, whether or not an ad was loaded.
        AdBanner.onActivityCreated();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract boolean shouldShowContentAd();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (null != menuInflater) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added after the inflated menu items. It shows as an action only if there is room, and
        // onOptionsItemSelected handles it.
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (null != item) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * When true, onCreate hides the action bar and skips the selectedIndex lookup.
     */
    protected abstract boolean shouldHideActionBar();

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        if (item.getItemId() == R.id.share) {
            Intent shareIntent = DeviceCapabilities.createShareIntent(this);
            startActivity(shareIntent);
            return true;
        }
        // Falls back to the superclass only when OptionsMenuHandler returns false.
        return OptionsMenuHandler.handleItemSelected(this, item) ||
                super.onOptionsItemSelected(item);
    }

}
