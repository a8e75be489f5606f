package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide module. ARGB_8888 takes four bytes per pixel, twice RGB_565.
 */
public class GlideConfiguration implements GlideModule
{
    // Decode images in full ARGB_8888 quality.
    @Override
    public final void a(final GlideBuilder builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
