/*
 * A single lazily created LRU cache of decoded asset photos. A miss starts the caller's
 * ThumbnailLoader, which decodes the photo off the main thread and stores it back through put.
 * Later lookups for the same file name then return the drawable directly.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's one memory cache of decoded photos, keyed by asset file name. */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        // An eighth of the app's memory class, in kilobytes.
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The budget is counted in kilobytes. A 64 MB memory class gives 64 * 1024 / 8 = 8192 KB.
        cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 / 8) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Entry sizes use the same kilobyte unit as the budget. A 1000x1000 ARGB_8888
                // bitmap takes 4,000,000 bytes, which counts as 3906.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls still create exactly one cache.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the cache does not hold on to the first screen
            // that asked for it.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or null after starting the loader, which puts the
     * decoded drawable into this cache.
     */
    public BitmapDrawable getDrawable(String assetFileName, ThumbnailLoader thumbnailLoader) {
        BitmapDrawable drawable = cache.get(assetFileName);
        if (drawable == null) {
            // An AsyncTask can be executed only once, so each call needs a fresh loader. Nothing
            // is started on a hit.
            thumbnailLoader.execute();
        }
        return drawable;
    }

    /**
     * Package-private, and called by ThumbnailLoader from its background thread.
     * android.util.LruCache synchronizes its own operations.
     */
    void put(String assetFileName, BitmapDrawable drawable) {
        cache.put(assetFileName, drawable);
    }
}
