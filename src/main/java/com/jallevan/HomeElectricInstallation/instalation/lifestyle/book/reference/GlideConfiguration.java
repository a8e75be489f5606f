/*
 * Supplies a Glide module that changes a single build option, the preferred bitmap decode format;
 * registerComponents adds nothing, so Glide keeps its default loaders.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
    // Decode images in full ARGB_8888 quality.
    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(final Context context, final Glide glide) {
    }
}
