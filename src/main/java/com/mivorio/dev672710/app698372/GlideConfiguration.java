/*
 * Makes Glide decode bitmaps preferring the ARGB_8888 format, which keeps alpha and full colour at
 * four bytes per pixel, and adds no components of its own.
 */
package com.mivorio.dev672710.app698372;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Configure Glide to use PREFER_ARGB_8888 bitmap format.
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(final Context context, final Glide glide) {
        // Nothing to register.
    }
}
