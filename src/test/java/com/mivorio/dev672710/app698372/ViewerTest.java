/*
 * Exercises the photo viewer. viewerIntent taps a gallery tile and captures the intent it would
 * start, and the tests launch Gallery177906_Content with it. page and text read the pager's
 * fragment views through the adapter's weak references. The tests cover swiping between pages, the
 * captions toggle across pages and recreation, and the share and set-as-wallpaper menus with the
 * permission rationale.
 */
package com.mivorio.dev672710.app698372;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import java.lang.ref.WeakReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ViewerTest {

    static Intent viewerIntent(int position) throws Exception {
        // The click below picks the position-th attached child view, which matches the adapter
        // position only while the list sits unscrolled at its top.
        android.app.Activity gallery = DashboardTest.openGallery();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performClick();
        return shadowOf(gallery).getNextStartedActivity();
    }

    static View page(Gallery177906_Content viewer, int position) {
        WeakReference<Fragment> ref = viewer.pagerAdapter.fragmentRefs.get(position);
        // A page with no live fragment behind its reference makes this throw, so only pages the
        // adapter has created can be read.
        return ref.get().getView();
    }

    static String text(View page, int id) {
        // Throws ClassCastException if id names a view that is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void swipesBetweenPhotosEachWithItsTitleAndCaption() throws Exception {
        Gallery177906_Content viewer = (Gallery177906_Content) StartApp.start(viewerIntent(1));
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Green", text(page(viewer, 1), R.id.title));
        assertEquals("A green placeholder photo.", text(page(viewer, 1), R.id.caption));

        viewer.pager.setCurrentItem(2);
        // Idling settles the pager's page change before page 2 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue", text(page(viewer, 2), R.id.title));
        assertEquals("A blue placeholder photo.", text(page(viewer, 2), R.id.caption));
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeStyle());
    }

    @Test
    public void captionsToggleOnEveryPageAndStayAfterRecreation() throws Exception {
        // A controller is used rather than StartApp.start so that the same activity can be
        // recreated below.
        ActivityController<Gallery177906_Content> controller =
                Robolectric.buildActivity(Gallery177906_Content.class, viewerIntent(1)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Gallery177906_Content viewer = controller.get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // All three pages lose their caption panel, not only the current one, so the toggle
        // reaches every created page.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, page(viewer, i).findViewById(R.id.caption_panel).getVisibility());
        }

        // recreate yields a new activity instance, so viewer must be fetched again.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The hidden state survives recreation, and the next click shows the panel again.
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void menusShareTheCurrentPhotoAndSetItAsWallpaperAfterTheRationale() throws Exception {
        Gallery177906_Content viewer = (Gallery177906_Content) StartApp.start(viewerIntent(0));
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        // The started activity is a chooser, and the actual share intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/red.jpg"));

        GalleryTest.chooseFromContextMenu(page(viewer, 0).findViewById(R.id.photo), "Share");
        share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/red.jpg"));

        // Forcing the rationale makes the app explain itself first instead of requesting the
        // permission at once.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is started until the rationale is accepted.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Discarding this intent keeps it from being read in place of the chooser that follows the
        // grant.
        shadowOf(viewer).getNextStartedActivity(); // the system's permission dialog

        // Robolectric does not deliver the permission result by itself, so the grant is recorded
        // and the callback is invoked by hand with the same request code 2.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The granted path starts a chooser wrapping an ACTION_ATTACH_DATA intent.
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }
}
