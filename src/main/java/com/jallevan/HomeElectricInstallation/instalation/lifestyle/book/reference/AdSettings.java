/*
 * Holds one process-wide settings object, created eagerly. InterstitialHelperBase.prepare reads
 * its mutable network map when it first creates the active helper.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import java.util.HashMap;
import java.util.Map;

/** The app's ad settings: which networks are enabled and where banners go. */
public final class AdSettings {
    private static final AdSettings instance = new AdSettings();

    /** Enabled state by network name; the interstitial is served by "admob". */
    public final Map<String, Boolean> networkEnabled = new HashMap<>();

    private AdSettings() {
        // AdMob starts enabled. Only an explicit false makes prepare pick the helper that shows
        // nothing, so a missing key also counts as enabled.
        networkEnabled.put("admob", true);
    }

    public static AdSettings getInstance() {
        return instance;
    }

    /** Where a banner is placed on a screen. */
    public static final class AdPlacement {
        /**
         * Passed as the placement to AdBanner.load for a screen's content slot.
         */
        public static final int CONTENT = 1;

        private AdPlacement() {
        }
    }
}
