/*
 * Robolectric tests of the dashboard on a 360 x 640 dp xxhdpi screen, which is 1080 x 1920 px.
 * They cover what the dashboard shows, where its entry leads, its share and Up items, and how
 * column counts follow the orientation. openGallery gives the gallery tests their starting point
 * by tapping the first dashboard cell.
 */
package com.mivorio.dev672710.app698372;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DashboardTest {

    /**
     * Taps the first dashboard cell and follows the intent it starts, which yields the gallery
     * screen.
     */
    static Activity openGallery() throws Exception {
        Activity home = StartApp.startLauncher();
        ((RecyclerView) home.findViewById(R.id.recycler)).getChildAt(0).performClick();
        return StartApp.follow(home);
    }

    @Test
    public void startsOnTheDashboardWhoseEntryOpensTheGallery() throws Exception {
        Activity home = StartApp.startLauncher();
        assertTrue(home instanceof HomeActivity);
        assertEquals(-1, ((HomeActivity) home).selectedIndex);
        RecyclerView recycler = (RecyclerView) home.findViewById(R.id.recycler);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        // The first cell shows the gallery activity's manifest label, not its class name.
        assertEquals("Gallery", ((TextView) recycler.getChildAt(0)).getText().toString());

        recycler.getChildAt(0).performClick();
        Gallery177906 gallery = (Gallery177906) StartApp.follow(home);
        // The source id is the tapped cell's position, which is 0 here.
        assertEquals(0, gallery.sourceId);
    }

    @Test
    public void shareItemOffersTheAppAndUpReturnsToTheDashboard() throws Exception {
        Activity home = StartApp.startLauncher();
        assertTrue(shadowOf(home).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The share item starts a chooser whose wrapped intent is checked next.
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the package id at the end of the text is checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.mivorio.dev672710.app698372"));
        // Launched with ACTION_MAIN, the dashboard shows no Up.
        assertEquals(0, ((AppCompatActivity) home).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Activity gallery = openGallery();
        ActionBar actionBar = ((AppCompatActivity) gallery).getSupportActionBar();
        // Opened from the grid, the gallery shows Up.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertFalse(gallery.isFinishing());
        // Up is handled by finishing the gallery, which uncovers the dashboard beneath it.
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
        assertTrue(gallery.isFinishing());
    }

    /**
     * The landscape qualifier turns the same display into 1920 x 1080 px while the base width
     * stays 1080.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
    public void aLandscapeScreenGetsMoreColumns() throws Exception {
        // Dashboard: 2 columns are made for the 1080 px base width, so 540 px a column; 1920 px
        // fits 4 of about that width. Gallery: a 360 px thumbnail fits 1920 px 5.3 times, so 6.
        Activity home = StartApp.startLauncher();
        RecyclerView recycler = (RecyclerView) home.findViewById(R.id.recycler);
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        recycler.getChildAt(0).performClick();
        RecyclerView grid = (RecyclerView) StartApp.follow(home).findViewById(R.id.recycler);
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Attached again, the dashboard adapts from its 2 columns once more, not from the 4.
        ViewGroup parent = (ViewGroup) recycler.getParent();
        // Removing and re-adding the view detaches and re-attaches its layout manager, so the
        // column count is worked out again.
        parent.removeView(recycler);
        parent.addView(recycler);
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }
}
