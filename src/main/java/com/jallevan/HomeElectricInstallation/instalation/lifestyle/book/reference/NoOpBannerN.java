/*
 * Banner helper that does nothing: every check and loadInto return false, and getAdHeight is zero,
 * so it stands in for a real banner without loading or placing an ad.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpBannerN extends BannerHelperBase {
    @Override
    public boolean loadInto(Activity context, ViewGroup containerView, int position) {
        return false;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean canShowIn(Activity context, View adview) {
        return false;
    }

    @Override
    protected int getAdHeight() {
        return 0;
    }
}
