/*
 * Keeps decoded asset images in memory across screens, so each one is read from assets only once
 * while it stays cached. On a miss, getDrawable starts the caller's ImageLoadTask and returns
 * null. That task later stores the result through put. There is one instance, shared by every
 * caller of getInstance.
 */
package com.mivorio.dev672710.app698372;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of decoded asset images, keyed by asset name and bounded to an eighth of the
 * heap.
 */
public final class ImageCache {
    private static ImageCache instance;

    /**
     * The limit is in bytes: an eighth of the maximum heap, for example 32 MB on a 256 MB heap.
     * sizeOf must count in the same unit.
     */
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetName, BitmapDrawable drawable) {
                    // Counts each bitmap's bytes so entries are measured against the byte limit.
                    // Returning 1 here would cap the cache by entry count instead.
                    return drawable.getBitmap().getByteCount();
                }
            };

    /**
     * Synchronized so that two threads can't each create their own instance.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached image, or starts the task that loads it and returns null.
     */
    public BitmapDrawable getDrawable(String assetName, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetName);
        if (drawable == null) {
            // A task can run only once, so callers build a new one for each lookup. The null
            // returned here means the view stays empty until the task finishes.
            task.execute();
        }
        return drawable;
    }

    void put(String assetName, BitmapDrawable drawable) {
        drawables.put(assetName, drawable);
    }
}
