/*
 * Starts a screen, routing first through the active interstitial helper. When that helper holds a
 * loaded ad, a one-shot listener is registered and the intent is started only from its onClosed
 * callback. When there is no helper, nothing is loaded, or show() refuses, the intent starts at
 * once.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the next screen. A loaded interstitial is shown first and the screen opens once it
 * closes; without one the screen opens at once.
 */
public final class ActivityStarter {
    private ActivityStarter() {
    }

    public static void start(final Activity activity, final Intent intent) {
        final InterstitialHelperBase helper = InterstitialHelperBase.activeHelper;
        if (helper != null && helper.isLoaded()) {
            InterstitialHelperBase.Listener listener = new InterstitialHelperBase.Listener() {
                @Override
                public void onLoadFailed(InterstitialHelperBase failed) {
                }

                @Override
                public void onClosed(InterstitialHelperBase closed) {
                    // The listener removes itself first, so a later close of the same helper
                    // cannot start this screen a second time.
                    closed.removeListener(this);
                    activity.startActivity(intent);
                }
            };
            helper.addListener(listener);
            if (helper.show()) {
                return;
            }
            // show() returned false, so no close is coming. The listener is dropped so that a
            // later close cannot start this intent, and the screen opens below instead.
            helper.removeListener(listener);
        }
        activity.startActivity(intent);
    }
}
