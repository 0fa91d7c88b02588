/*
 * Checks two startup facts: the Glide singleton built for the application carries the ARGB_8888
 * decode format set by the app's configuration, and an AudioItem comes back from a parcel as a
 * fresh object even though it writes no bytes.
 */
package com.mivorio.dev672710.app698372;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Parcel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideAndParcelTest {

    @Test
    public void glideStartsWithTheAppsConfiguration() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // Glide keeps the format to itself; without the module it would be PREFER_RGB_565.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        // getDecodeFormat is reached through getDeclaredMethod, so access checks must be lifted
        // before invoke can call it.
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }

    @Test
    public void audioItemComesBackFromAParcelAsANewEmptyItem() {
        AudioItem[] items = AudioItem.CREATOR.newArray(2);
        assertEquals(2, items.length);
        items[0] = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        Parcel parcel = Parcel.obtain();
        items[0].writeToParcel(parcel, 0);
        // An empty item writes nothing, so the read below rebuilds it from zero bytes.
        assertEquals(0, parcel.dataSize());
        parcel.setDataPosition(0);
        items[1] = AudioItem.CREATOR.createFromParcel(parcel);
        assertNotSame(items[0], items[1]);
        parcel.recycle();
    }
}
