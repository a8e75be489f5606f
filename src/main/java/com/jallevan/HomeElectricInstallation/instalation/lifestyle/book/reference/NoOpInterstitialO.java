/*
 * Interstitial helper that does nothing: its type is NONE, isEnabled and isLoaded are false, show
 * and loadAd return false, and clear has no body, so no ad is requested.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.Activity;

public final class NoOpInterstitialO extends InterstitialHelperBase {
    @Override
    protected int getAdType() {
        return AdType.NONE;
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean show() {
        return false;
    }

    @Override
    protected boolean loadAd(Activity activity) {
        return false;
    }

    @Override
    protected void clear() {

    }
}
