/*
 * Robolectric tests of the gallery screen, run with native graphics so the JPEG assets decode to
 * real pixels. They check the thumbnail grid, and that a tap opens the viewer at the tapped index.
 * They also check the two long-press actions: sharing through the asset provider, and setting a
 * wallpaper. The wallpaper test covers the storage permission flow and the direct set used when
 * nothing answers the chooser.
 */
package com.mivorio.dev672710.app698372;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryTest {
    /**
     * Folder of the gallery's photos relative to the assets root; provider URIs use the same path.
     */
    static final String PHOTOS = "Gallery177906/gallery_698372_672710_177906/";

    /** Long-presses the view and picks the context menu item with the given title. */
    static void chooseFromContextMenu(View view, String title) {
        view.performLongClick();
        // The long press shows the menu as the latest dialog, an AlertDialog whose list rows are
        // the menu items.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItemAtPosition(i).toString())) {
                // Clicking the row runs the item's action. The idle then drains the main looper so
                // posted work is done before the caller checks.
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails outright when the title isn't on the menu, rather than letting the test go on
        // silently.
        throw new AssertionError("no context menu item " + title);
    }

    static byte[] asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + name)) {
            // available() sizes the buffer, and the check fails the test if a single read didn't
            // fill it.
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    @Test
    public void showsEachPhotosThumbnailInColumnsFittedToTheDisplay() throws Exception {
        Activity gallery = DashboardTest.openGallery();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // 1080 x 1920: a third of the shorter side is 360 px, 3 columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Each cell is sized to the column width: 1080 / 3 = 360 px.
            assertEquals(360, thumbnail.getLayoutParams().width);
            // A null tag means the image is already showing, whether it came from the cache or
            // from a finished task.
            assertNull(thumbnail.getTag());
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // The photos run red, green, blue in grid order, so the centre pixel's strongest
            // channel must be the one at index i.
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            int[] channels = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
            for (int c = 0; c < 3; c++) {
                assertTrue("thumbnail " + i, c == i || channels[c] < channels[i]);
            }
        }
    }

    @Test
    public void aTapOnTheSecondThumbnailOpensTheViewerOnTheSecondPhoto() throws Exception {
        Activity gallery = DashboardTest.openGallery();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery177906_Content.class.getName(), opened.getComponent().getClassName());
        // The viewer receives the tapped position in the index_position extra.
        assertEquals(1, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressSharesThePhotoThroughTheProvider() throws Exception {
        Activity gallery = DashboardTest.openGallery();
        // The third cell, at index 2, is blue.jpg, so the shared URI must name that asset.
        chooseFromContextMenu(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2), "Share");
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev672710.app698372.provider.FileAssetProvider/" + PHOTOS + "blue.jpg",
                stream.toString());
        try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
            byte[] bytes = new byte[4096];
            int length = in.read(bytes);
            // A single 4096-byte read is made, so this comparison holds only while the asset fits
            // in one read.
            assertArrayEquals(asset("blue.jpg"), java.util.Arrays.copyOf(bytes, length));
        }
    }

    @Test
    public void longPressSetsThePhotoAsWallpaperOnceStorageIsGranted() throws Exception {
        Activity gallery = DashboardTest.openGallery();
        View first = ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(0);
        // Where Android says to explain first, Cancel on the explanation asks for nothing.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        chooseFromContextMenu(first, "Set as wallpaper");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        chooseFromContextMenu(first, "Set as wallpaper");
        // Without the rationale, the permission is asked for straight away, with request code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Consumes the permission request's start so the next read below returns the chooser.
        shadowOf(gallery).getNextStartedActivity(); // the system's permission dialog

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant result is delivered to the activity by hand.
        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Brown Wallpaper");
        // The first copy is named wallpaper.jpg in the Pictures folder and must match the asset
        // byte for byte.
        assertArrayEquals(asset("red.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser carries a MediaStore image URI for the copy, not a provider URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // A second copy takes the next free name; with no app for the chooser and no picker, the
        // asset is set directly and the change is reported.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseFromContextMenu(first, "Set as wallpaper");
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
        // Sent by hand in place of the system's broadcast; the toast is expected once the main
        // looper has run.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
