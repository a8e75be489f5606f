/*
 * Shared setup for the gallery's Robolectric tests. Before each test it puts the app's static ad
 * state back to a fixed start and makes AsyncTask work run inline on the calling thread. It also
 * gives helpers to drain the main looper, open the viewer on a photo, open a view's long-press
 * menu, and read streams or assets into bytes. Subclasses call idle() after any step whose result
 * is posted to the main looper, since nothing posted there runs until then.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/** Resets the app's process-wide state, which outlives a test in Robolectric's sandbox. */
@RunWith(RobolectricTestRunner.class)
public abstract class GalleryTestBase {
    /**
     * Asset path of the first photo. Tests also use it as the view tag that a thumbnail load
     * checks.
     */
    static final String PHOTO_1 = "Gallery184985/gallery_0/photo1.jpg";

    AndromoApplication app;

    @Before
    public void resetAppState() {
        app = (AndromoApplication) RuntimeEnvironment.getApplication();
        // Statics persist between tests, so each one is set again here: no active interstitial
        // helper, AdMob enabled, and a NoOpBannerK as the banner helper.
        InterstitialHelperBase.activeHelper = null;
        AdSettings.getInstance().networkEnabled.put("admob", true);
        AdBanner.helper = new NoOpBannerK();
        // Thumbnails decode at once; their results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        // Runs every task queued on the paused main looper, so posted results such as thumbnails
        // and broadcast receipts land before the asserts that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<Gallery184985_Content> viewer(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery184985_Content.class);
        // setup() takes the activity through create, start and resume, so its pages exist when
        // this returns. The "index_position" extra picks the page it opens on.
        return Robolectric.buildActivity(Gallery184985_Content.class, intent.putExtra("index_position", index)).setup();
    }

    /** Long-presses the view and returns the list of the context menu that opens. */
    static ListView longPress(View view) {
        view.performLongClick();
        // ShadowDialog keeps the most recent dialog shown. The cast expects the menu to be a
        // framework AlertDialog.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    static byte[] read(InputStream in) throws IOException {
        // The try closes the given stream even when a read throws.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1 at end of stream; a 0-byte read is
            // simply written as nothing.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Reads a whole asset, such as PHOTO_1, so copies and provider output can be compared with it
     * byte for byte.
     */
    byte[] asset(String name) throws IOException {
        return read(app.getAssets().open(name));
    }
}
