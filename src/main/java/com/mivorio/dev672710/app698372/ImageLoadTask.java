/*
 * Reads an asset on a background thread, stores the decoded image in ImageCache, and then shows it
 * on the view that asked, back on the main thread. The view's tag is the handshake. The caller
 * sets the tag to the asset name before starting the task, and the task clears it once it has
 * shown the image.
 */
package com.mivorio.dev672710.app698372;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread into the ImageCache, then shows it on the view while
 * the view's tag still names that asset.
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetName;

    public ImageLoadTask(ImageView imageView, String assetName) {
        this.imageView = imageView;
        this.assetName = assetName;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // Resources are taken from the view, so the task needs no context of its own.
        Resources resources = imageView.getResources();
        Bitmap bitmap;
        try {
            InputStream in = resources.getAssets().open(assetName);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            // An asset that can't be opened gives a null result, so nothing is shown and nothing
            // is cached.
            return null;
        }
        if (bitmap == null) {
            // decodeStream returns null for data that isn't a decodable image, and that case is
            // treated the same as a missing asset.
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        // Caching happens here, before the tag check, so a later lookup finds the image even if
        // this view has moved on to another asset.
        ImageCache.getInstance(imageView.getContext()).put(assetName, drawable);
        return drawable;
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A recycled view names another asset by now and keeps what it shows.
        if (drawable != null && assetName.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // A null tag marks the view as showing its image. It also makes any other task still
            // running for this view leave the view alone.
            imageView.setTag(null);
        }
    }
}
