package com.mivorio.dev672710.app698372;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Configure Glide to use PREFER_ARGB_8888 bitmap format.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(final GlideBuilder builder) {
        // PREFER_ARGB_8888 means 4 bytes a pixel: 1000x1000 needs about 4 MB.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
