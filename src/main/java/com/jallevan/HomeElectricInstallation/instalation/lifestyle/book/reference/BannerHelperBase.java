/*
 * Contract that AdBanner delegates to. An implementation decides whether it is available, whether
 * an ad view fits a screen, and how tall its ad is.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** A banner network's helper: loads a banner into a screen's ad slot. */
public abstract class BannerHelperBase {
    /** Loads a banner for the placement into the container; false when none is shown. */
    public abstract boolean loadInto(Activity context, ViewGroup containerView, int position);

    protected abstract boolean isAvailable();

    /**
     * Whether the given ad view may be placed in the given screen.
     */
    protected abstract boolean canShowIn(Activity context, View adview);

    protected abstract int getAdHeight();
}
