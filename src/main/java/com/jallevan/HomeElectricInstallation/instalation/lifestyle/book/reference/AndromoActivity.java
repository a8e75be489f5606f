/*
 * Common lifecycle for the app's screens. Creation applies the theme, sets the content and asks
 * InterstitialHelperBase to prepare an ad. A return from the stopped state calls refreshAds, which
 * subclasses override to reload their slots.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, sets its content, prepares the
 * interstitial ad and refreshes the ads when the screen comes back.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made.
        setTheme(getThemeStyle());
        // setTheme has already run, so the window made here uses the chosen style.
        super.onCreate(savedInstanceState);
        setContentLayout();
        // Runs on every screen creation. It reuses the existing active helper and only asks for a
        // load while none is loaded, so opening several screens does not create several helpers.
        InterstitialHelperBase.prepare(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when a stopped screen comes back, not on first start, so slots are
        // loaded again only on return.
        refreshAds();
    }

    /** A detail screen gets the unpinned detail style, any other the app theme. */
    protected int getThemeStyle() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
    }

    /** Called when the screen comes back; screens with ad slots load them again. */
    public void refreshAds() {
    }

    protected abstract boolean isDetailActivity();

    protected abstract void setContentLayout();

    protected abstract boolean isPolicyApplied();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    /** A named policy that a screen may be under; "none" names no policy. */
    public static class ActivityPolicy {
        public boolean appliesTo(Activity activity, String policy) {
            // Every value other than exactly "none", null included, counts as applying. The
            // activity argument is not looked at.
            return !"none".equals(policy);
        }
    }
}
