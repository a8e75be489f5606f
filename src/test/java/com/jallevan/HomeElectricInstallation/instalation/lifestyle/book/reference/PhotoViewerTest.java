/*
 * Tests the photo viewer opened through viewer(index). It checks that the viewer starts on the
 * given page and pages on to the next. A captions menu item must hide and show the caption panel
 * on every created page and keep that state across recreation. A long press on the photo offers
 * wallpaper and share, and drops wallpaper when the device reports no wallpaper support. Pages are
 * reached through the viewer adapter's pages list, whose entries get() resolves to the page
 * fragment.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The photo viewer: its pages, captions and long-press menu. */
public class PhotoViewerTest extends GalleryTestBase {

    @Test
    public void opensOnTheTappedPhotoAndSwipesToTheNext() {
        Gallery184985_Content viewer = viewer(1).get();
        assertEquals(1, viewer.pager.getCurrentItem());
        // Captions start out visible.
        assertPage(viewer, 1, "Green", "A plain green photo.", View.VISIBLE);

        viewer.pager.setCurrentItem(2);
        // The page change settles only after the posted work runs.
        idle();

        assertEquals(2, viewer.pager.getCurrentItem());
        assertPage(viewer, 2, "Blue", "A plain blue photo.", View.VISIBLE);
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery184985_Content> controller = viewer(1);
        // One toggle must hide the panel on all three pages, including those not on screen. Null
        // title and caption skip the text checks.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        idle();
        for (int page = 0; page < 3; page++) {
            assertPage(controller.get(), page, null, null, View.GONE);
        }

        // After recreation the hidden state is kept, and the title is still filled in while
        // captions are hidden.
        controller.recreate();
        idle();
        assertPage(controller.get(), 1, "Green", null, View.GONE);

        // A toggle on the new activity shows the panel again.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        idle();
        assertPage(controller.get(), 1, "Green", null, View.VISIBLE);
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        Gallery184985_Content viewer = viewer(0).get();
        View photo = page(viewer, 0).findViewById(R.id.photo);

        ListView items = longPress(photo);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Set as wallpaper", ((MenuItem) items.getAdapter().getItem(0)).getTitle());
        assertEquals("Share", ((MenuItem) items.getAdapter().getItem(1)).getTitle());

        // With storage already granted, item 0 (wallpaper) goes straight to a chooser wrapping a
        // set-as intent, with no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        items.performItemClick(null, 0, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_ATTACH_DATA, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void withoutWallpaperSupportTheViewerOffersOnlyShare() {
        // Set before the viewer is built, so its menus are made without wallpaper support.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        Gallery184985_Content viewer = viewer(0).get();

        // The wallpaper item is missing from the options menu as well as the long-press menu.
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        ListView items = longPress(page(viewer, 0).findViewById(R.id.photo));
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("Share", ((MenuItem) items.getAdapter().getItem(0)).getTitle());
    }

    private static View page(Gallery184985_Content viewer, int position) {
        return viewer.adapter.pages.get(position).get().getView();
    }

    /**
     * A null title or caption skips that check. captions is the expected visibility of the caption
     * panel, for example View.GONE after one toggle.
     */
    private static void assertPage(Gallery184985_Content viewer, int position, String title, String caption, int captions) {
        View page = page(viewer, position);
        if (title != null) {
            assertEquals(title, ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        }
        if (caption != null) {
            assertEquals(caption, ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        }
        assertEquals(captions, page.findViewById(R.id.caption_panel).getVisibility());
    }
}
