/*
 * Checks the content provider that serves app assets. A query for an asset returns its name, byte
 * size and JPEG MIME type, and getType agrees. A missing asset gives a cursor without a size
 * column, and opening it fails with a FileNotFoundException that names the URI.
 */
package com.mivorio.dev672710.app698372;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import java.io.FileNotFoundException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Provider root; an asset URI is this root plus the asset's path inside the assets folder.
     */
    static final String ASSETS = "content://com.mivorio.dev672710.app698372.provider.FileAssetProvider/";

    @Test
    public void answersQueryAndTypeForAnAssetAndNamesAMissingOne() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri photo = Uri.parse(ASSETS + GalleryTest.PHOTOS + "green.jpg");
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("green.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // The size must equal the asset's byte count as read directly from assets.
            assertEquals(GalleryTest.asset("green.jpg").length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
        }
        assertEquals("image/jpeg", resolver.getType(photo));

        // A missing asset has no size: the SIZE column is left out.
        Uri missing = Uri.parse(ASSETS + GalleryTest.PHOTOS + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message text is compared exactly, so changing its wording breaks this test.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
