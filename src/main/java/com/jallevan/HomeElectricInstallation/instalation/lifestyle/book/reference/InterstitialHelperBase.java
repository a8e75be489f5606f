/*
 * Base for interstitial helpers, plus the static slot holding the app's single active helper.
 * prepare creates that helper on a screen's creation and starts a load. ActivityStarter later asks
 * it to show and waits for onClosed. Subclasses report load failures and closes through
 * notifyLoadFailed and notifyClosed, which fan out to the registered listeners.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * An interstitial network's helper. The app keeps one active helper, for the configured network,
 * loaded while the screens run and shown by ActivityStarter at a screen change.
 */
public abstract class InterstitialHelperBase {
    /** The helper whose interstitial is loading, loaded or showing; null once it has closed. */
    static InterstitialHelperBase activeHelper;

    /**
     * Plain list: adding the same listener twice registers it twice, and each remove drops one
     * occurrence.
     */
    private final List<Listener> listeners = new ArrayList<>();

    /** Told when the helper's interstitial failed to load or has closed. */
    public interface Listener {
        void onLoadFailed(InterstitialHelperBase helper);

        void onClosed(InterstitialHelperBase helper);
    }

    /**
     * Creates the active helper when there is none (AdMob while "admob" is enabled, else one that
     * shows nothing) and has it load an interstitial unless one is loaded.
     */
    static void prepare(Activity activity) {
        if (activeHelper == null) {
            // The network is chosen only when a helper is created. Changing the setting afterwards
            // takes effect only once activeHelper is null again.
            activeHelper = Boolean.FALSE.equals(AdSettings.getInstance().networkEnabled.get("admob"))
                    ? new NoOpInterstitialL()
                    : new AdMobInterstitialHelper(activity.getString(R.string.admob_interstitial_unit_id));
        }
        if (!activeHelper.isLoaded()) {
            activeHelper.loadAd(activity);
        }
    }

    public String getNetworkName() {
        // Default for helpers that do not override it.
        return "none";
    }

    protected abstract int getAdType();

    protected abstract boolean isEnabled();

    protected abstract boolean isLoaded();

    /** Shows the loaded interstitial; false when there is none to show. */
    protected abstract boolean show();

    protected abstract boolean loadAd(Activity activity);

    protected abstract void clear();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    protected void notifyLoadFailed() {
        // Iterates over a copy, so a listener may remove itself during the callback, as
        // ActivityStarter's does, without a ConcurrentModificationException.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onLoadFailed(this);
        }
    }

    protected void notifyClosed() {
        // Same copy, so the one-shot listener in ActivityStarter can unregister safely while being
        // notified.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onClosed(this);
        }
    }
}
