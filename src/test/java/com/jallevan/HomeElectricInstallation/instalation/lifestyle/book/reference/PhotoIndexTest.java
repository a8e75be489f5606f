/*
 * Tests the photo index grid. It checks the column count and dividers, and the thumbnail each cell
 * shows. It also checks that a second bind reuses the cached drawable and that a ThumbnailLoader
 * leaves its view alone when the view's tag has changed or the asset is missing. Native graphics
 * mode gives decoded bitmaps real pixels for assertColour to read.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The photo index grid, its thumbnails and their cache. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest extends GalleryTestBase {

    @Test
    public void gridShowsEachPhotosOwnThumbnailWithDividers() {
        Gallery184985 index = Robolectric.buildActivity(Gallery184985.class).setup().get();
        // Thumbnails decode inline through the overridden executor, but they reach the views only
        // when the looper runs.
        idle();
        RecyclerView recycler = index.findViewById(R.id.recycler);

        // Robolectric's default screen is 320x470 px: a column of 106 gives 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertTrue(recycler.getItemDecorationAt(0) instanceof GridDividerDecoration);
        // Expected RGB of the three photos in adapter order; the grid must hold exactly these
        // three.
        int[] colours = {0xD32F2F, 0x388E3C, 0x1976D2};
        assertEquals(colours.length, recycler.getAdapter().getItemCount());
        for (int i = 0; i < colours.length; i++) {
            ImageView thumbnail = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // 480x320 photos are sampled down by 4 for an 80 px cell.
            assertEquals(120, bitmap.getWidth());
            // One pixel near the corner is enough because each check compares a whole-colour
            // photo.
            assertColour(colours[i], bitmap.getPixel(10, 10));
        }
    }

    @Test
    public void aSecondBindComesFromTheCache() {
        Gallery184985 index = Robolectric.buildActivity(Gallery184985.class).setup().get();
        idle();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        Gallery184985.PhotoViewHolder first = (Gallery184985.PhotoViewHolder) recycler.findViewHolderForAdapterPosition(0);
        // A fresh holder that the grid never bound, so any drawable it gets on bind can only come
        // from the cache.
        Gallery184985.PhotoViewHolder other = index.adapter.onCreateViewHolder(recycler, 0);

        index.adapter.onBindViewHolder(other, 0);

        assertSame(first.thumbnail.getDrawable(), other.thumbnail.getDrawable());
        // A cache hit leaves the tag null, which shows no pending load was recorded on the view.
        assertNull(other.thumbnail.getTag());
    }

    @Test
    public void aThumbnailIsNotSetOnAViewReboundMeanwhile() {
        ImageView view = new ImageView(app);
        view.setTag(PHOTO_1);
        ThumbnailLoader loader = new ThumbnailLoader(view, PHOTO_1);
        // The tag changes after the loader is made, as when a recycled view is rebound to another
        // photo. The finished load must then be dropped.
        view.setTag("Gallery184985/gallery_0/photo2.jpg");

        loader.execute();
        idle();

        assertNull(view.getDrawable());
    }

    @Test
    public void aMissingAssetLeavesItsCellEmpty() {
        String missing = "Gallery184985/gallery_0/missing.jpg";
        ImageView view = new ImageView(app);
        view.setTag(missing);

        // The miss returns null at once and hands the work to the given loader. That loader finds
        // no asset, so after idle() the view still has no drawable.
        assertNull(ImageCache.getInstance(app).getDrawable(missing, new ThumbnailLoader(view, missing)));
        idle();

        assertNull(view.getDrawable());
    }

    /**
     * Compares blue, green and red bytes (shifts 0, 8, 16) each within 6 and ignores alpha. For
     * example, 0xD32F2F against 0xFFD1302E passes with differences 2, 1 and 1.
     */
    private static void assertColour(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 6);
        }
    }
}
