/*
 * Robolectric tests of the ad flow and the Glide setup. They read ad requests from log lines
 * tagged "Ads", swap the shared static helpers and settings to steer the screens, and follow the
 * index screen through a thumbnail tap to the viewer. The test base supplies app, idle() and
 * viewer().
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ads and the Glide module. */
public class AdsTest extends GalleryTestBase {

    /**
     * Joins every message logged under the "Ads" tag, one per line. The result is empty when
     * nothing was logged, which the disabled-network test relies on.
     */
    private static String adLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    /**
     * Clicks the item view at adapter position 0. The holder exists only once the grid is laid
     * out, which setup() provides.
     */
    private static void tapFirstThumbnail(Gallery184985 index) {
        ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void theStartLoadsAnInterstitialThatATapShowsBeforeTheViewerOpens() {
        Gallery184985 index = Robolectric.buildActivity(Gallery184985.class).setup().get();
        String request = adLog();
        // The request names the unit id taken from resources.
        assertTrue(request, request.contains("unit=" + app.getString(R.string.admob_interstitial_unit_id)));
        // The request log must also contain this fixed string.
        assertTrue(request, request.contains("B3EEABB8EE11C2BE770B684D95219ECB"));
        // npa=1 appears because personalizedAdsAllowed starts false.
        assertTrue(request, request.contains("npa=1"));
        InterstitialHelperBase helper = InterstitialHelperBase.activeHelper;
        assertTrue(helper instanceof AdMobInterstitialHelper);
        assertTrue(helper.isLoaded());

        tapFirstThumbnail(index);
        // Nothing has started yet: the tap showed the interstitial, and the viewer waits for
        // onClosed.
        assertNull(shadowOf(index).getNextStartedActivity());
        idle();

        // After idle() the close has run and the viewer has been started from the listener.
        assertNotNull(shadowOf(index).getNextStartedActivity());
        // The close also clears the active slot, so the next prepare creates a new helper.
        assertNull(InterstitialHelperBase.activeHelper);
        assertFalse(helper.isLoaded());
    }

    @Test
    public void personalisedAdsAreRequestedWithoutTheNpaExtra() {
        // Set before the screen is built, so the first request already sees consent.
        app.personalizedAdsAllowed = true;
        Robolectric.buildActivity(Gallery184985.class).setup();
        assertFalse(adLog().contains("npa"));
    }

    @Test
    public void withAdmobDisabledNothingIsRequestedAndATapOpensTheViewerAtOnce() {
        // Written before the screen is built, so prepare creates the helper that shows nothing.
        AdSettings.getInstance().networkEnabled.put("admob", false);
        Gallery184985 index = Robolectric.buildActivity(Gallery184985.class).setup().get();

        // No request is logged at all.
        assertEquals("", adLog());
        assertTrue(InterstitialHelperBase.activeHelper instanceof NoOpInterstitialL);
        tapFirstThumbnail(index);
        // Started at once, with no idle() needed.
        assertNotNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void aFailedLoadClearsTheAdAndTellsTheListeners() {
        Activity activity = Robolectric.buildActivity(Gallery184985.class).setup().get();
        // Built with an empty unit id. The assertions below expect its load to end in a failure.
        AdMobInterstitialHelper helper = new AdMobInterstitialHelper("");
        final List<InterstitialHelperBase> failed = new ArrayList<>();
        helper.addListener(new InterstitialHelperBase.Listener() {
            @Override
            public void onLoadFailed(InterstitialHelperBase h) {
                failed.add(h);
            }

            @Override
            public void onClosed(InterstitialHelperBase h) {
            }
        });

        helper.loadAd(activity);
        // Lets the load's result be delivered before the checks.
        idle();

        // Exactly one failure notification reaches the listener.
        assertEquals(1, failed.size());
        assertNull(helper.interstitialAd);
        assertFalse(helper.isLoaded());
    }

    @Test
    public void bothScreensHandTheirContentSlotToTheBannerHelper() {
        final List<View> slots = new ArrayList<>();
        // Replaces the shared static banner helper. This stub asserts the placement, records each
        // slot, and returns false as if no banner was shown.
        AdBanner.helper = new BannerHelperBase() {
            @Override
            public boolean loadInto(Activity context, ViewGroup containerView, int position) {
                assertEquals(AdSettings.AdPlacement.CONTENT, position);
                slots.add(containerView);
                return false;
            }

            @Override
            protected boolean isAvailable() {
                return true;
            }

            @Override
            protected boolean canShowIn(Activity context, View adview) {
                return true;
            }

            @Override
            protected int getAdHeight() {
                return 0;
            }
        };
        ActivityController<Gallery184985> index = Robolectric.buildActivity(Gallery184985.class).setup();
        Activity viewer = viewer(0).get();
        // One slot per screen, index first, then the viewer opened by viewer(0).
        assertEquals(2, slots.size());
        assertSame(index.get().findViewById(R.id.contentAdLayout), slots.get(0));
        assertSame(viewer.findViewById(R.id.contentAdLayout), slots.get(1));

        // The slot is handed over again when the screen comes back.
        index.pause().stop().restart();
        // restart() runs onRestart, whose refreshAds hands the index screen's slot over a third
        // time.
        assertEquals(3, slots.size());
    }

    @Test
    public void glideStartsWithTheAppsModule() throws Exception {
        // Reads Glide's private decodeFormat field by reflection, so the test depends on that
        // internal field name.
        Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        // Glide.get builds the singleton; ARGB_8888 here shows the app's module was applied.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(Glide.get(app)));
    }
}
