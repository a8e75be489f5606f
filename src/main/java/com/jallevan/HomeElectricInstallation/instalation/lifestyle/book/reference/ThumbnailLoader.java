/*
 * Loads one asset photo on a background thread in two decode passes. The first pass reads only the
 * photo's bounds to pick a power-of-two sample size for the target view size; the second decodes
 * the scaled bitmap. The result goes into ImageCache before delivery, so later lookups hit even
 * when this view no longer wants the photo. On the main thread the drawable is set only if the
 * view's tag still names this asset.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset photo off the main thread, scaled down to its ImageView's size, into the
 * ImageCache. The photo is set on the view only while the view's tag still names this asset.
 */
public class ThumbnailLoader extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetFileName;
    private final Resources resources;
    private final AssetManager assets;
    private final ImageCache imageCache;
    private final int size;

    /**
     * Runs on the calling thread, which reads the view's layout parameters and resources before
     * the work moves to the background.
     */
    public ThumbnailLoader(ImageView imageView, String assetFileName) {
        this.imageView = imageView;
        this.assetFileName = assetFileName;
        resources = imageView.getResources();
        assets = imageView.getContext().getAssets();
        imageCache = ImageCache.getInstance(imageView.getContext());
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // A view that fills its parent is sized to the screen.
        size = params != null && params.width > 0 ? params.width
                : Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass fills only outWidth and outHeight without allocating pixels. For a file
            // that cannot be decoded these stay -1, so the loop below is skipped.
            options.inJustDecodeBounds = true;
            decode(options);
            // The largest power of two that keeps both sides at least the thumbnail's size.
            options.inSampleSize = 1;
            // Example with size 1080 and a 4000x3000 photo. A factor of 2 gives 2000x1500, both at
            // least 1080, so the factor becomes 2. A factor of 4 gives 1000, below 1080, so the
            // loop stops. The decoded bitmap is 2000x1500.
            while (options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // Opens a second stream, because the bounds pass consumed and closed the first.
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                // The decoder returns null for data it cannot read; nothing is cached then, and
                // the view is left as it is.
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Cached on the background thread before delivery, so the next lookup for this file
            // hits even if the view has moved on.
            imageCache.put(assetFileName, drawable);
            return drawable;
        } catch (IOException e) {
            // A missing or unreadable asset gives null, and the view keeps whatever it had.
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // try-with-resources closes the stream after each pass, even when decoding throws.
        try (InputStream in = assets.open(assetFileName)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A page that found the photo in cache clears the tag, and a view later reused for another
        // asset carries a different tag. In both cases this result is dropped.
        if (drawable != null && assetFileName.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
