/*
 * Forwards a screen's banner request to a swappable static helper. Tests replace that helper to
 * capture the slots each screen hands over.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.Activity;
import android.view.ViewGroup;

/** Hands a screen's banner slot to the build's banner helper. */
public final class AdBanner {
    /** This build's banner helper; it shows no banner, so the slots stay empty. */
    static BannerHelperBase helper = new NoOpBannerK();

    private AdBanner() {
    }

    /**
     * Returns the helper's answer unchanged, so the result is true only when the helper reports a
     * banner shown.
     */
    public static boolean load(Activity activity, ViewGroup layout, int placement) {
        return helper.loadInto(activity, layout, placement);
    }
}
