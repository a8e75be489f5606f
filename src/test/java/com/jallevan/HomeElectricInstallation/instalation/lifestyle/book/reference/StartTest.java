/*
 * Tests the start of the app. The launcher intent must open the photo index with its title, theme
 * and grid. A tap on a thumbnail must start the viewer with that photo's index, and the viewer
 * must use the pinned detail style.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The start, a tap on a thumbnail, and the viewer's theme. */
public class StartTest extends GalleryTestBase {

    @Test
    public void launcherOpensPhotoIndexWithItsTitleThemeAndLayout() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Gallery184985.class.getName(), launch.getComponent().getClassName());

        Gallery184985 index = Robolectric.buildActivity(Gallery184985.class, launch).setup().get();
        // The index's application must be the same object that AndromoApplication.getInstance()
        // returns.
        assertSame(index.getApplication(), AndromoApplication.getInstance());
        assertEquals("Photos", index.getSupportActionBar().getTitle());
        assertEquals(R.style.AppTheme, index.getThemeResId());
        assertNotNull(index.findViewById(R.id.recycler));
    }

    @Test
    public void tapOnThumbnailOpensViewerOnThatPhoto() {
        // With AdMob off, the tap is expected to start the viewer as the very next activity.
        AdSettings.getInstance().networkEnabled.put("admob", false);
        Gallery184985 index = Robolectric.buildActivity(Gallery184985.class).setup().get();
        RecyclerView recycler = index.findViewById(R.id.recycler);

        // Position 1 is the second photo.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery184985_Content.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("index_position", -1));
        // A default of -1 makes a missing extra fail. The viewer built from the extra must open on
        // page 1.
        assertEquals(1, viewer(next.getIntExtra("index_position", -1)).get().pager.getCurrentItem());
    }

    @Test
    public void viewerAppliesThePinnedDetailStyle() {
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer(0).get().getThemeResId());
    }
}
