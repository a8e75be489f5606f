/*
 * Wraps one AdMob interstitial for the shared interstitial base class. loadAd builds a request and
 * creates a fresh ad, show displays it once it has loaded, and the listener reports a failed load
 * or a close back to the base. The interstitialAd field is the only state, and it returns to null
 * after a failed load, after the ad closes, or on clear, so isLoaded turns false and the next
 * loadAd starts over. Both show and loadAd first check the per-network switch in the shared ad
 * settings.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AdMobInterstitialHelper extends InterstitialHelperBase {
    /**
     * Null until loadAd runs, and set back to null when a load fails, when the ad closes, or when
     * clear is called.
     */
    InterstitialAd interstitialAd;
    String adUnitId;

    public AdMobInterstitialHelper(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    protected int getAdType() {
        return AdType.ADMOB;
    }

    @Override
    public String getNetworkName() {
        return "admob";
    }

    @Override
    protected boolean isEnabled() {
        // A missing map entry counts as enabled, so only an explicit false turns the network off.
        // For example, with no "admob" key the method returns true.
        Boolean enabled = AdSettings.getInstance().networkEnabled.get("admob");
        if (enabled != null) {
            return enabled;
        }
        return true;
    }

    @Override
    protected boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    protected boolean show() {
        // Returns true only when a loaded ad was actually shown. A disabled network, a missing ad
        // or an ad still loading all give false.
        if (isEnabled()) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean loadAd(Activity activity) {
        // A request is skipped while an earlier ad is still loading, but an ad that has already
        // loaded is replaced by a new one. The method returns true whether or not a request was
        // started.
        if (activity != null && isEnabled() && (interstitialAd == null || !interstitialAd.isLoading())) {
            // The application context must be of the cast type, or this cast throws.
            boolean canPersonalizeAds = ((AndromoApplication) activity.getApplicationContext()).personalizedAdsAllowed;
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest.Builder requestBuilder = addTestDevices(builder,
                    Arrays.asList("C39203941AC786B976B85F06ACEB89BE",
                            "5444FE11789FF7333B9F56DB9EC0C446",
                            "390628E1FDFD79E35567637E2603A8EB",
                            "EED192D773A9B7436C3A9A743587FA4D",
                            "622AA3C27ADCC76B9ABFE62D22F8D4EF",
                            "2286CDC2A13EC017EDC99FCD411F0C92",
                            "40B1500D2CDD19C0520EF1919AB29C70",
                            "E43A84FAA5F4D1437B4F711DB66BCD5E",
                            "C59B8D0CED3705D8942A7832FB2A3C28"));
            if (!"pub-0000000000000000".isEmpty()) {
                List<String> emptyList = new ArrayList<>();
                requestBuilder = addTestDevices(requestBuilder,
                        !"pub-0000000000000000".isEmpty() ? Arrays.asList("pub-0000000000000000".split("\\s*,\\s*"))
                        : emptyList);
            }
            // Request non-personalized ads when personalization is not allowed
            if (!canPersonalizeAds) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            AdRequest adRequest = requestBuilder.build();
            interstitialAd = new InterstitialAd(activity.getApplicationContext());
            interstitialAd.setAdUnitId(adUnitId);
            // A failed load and a close both drop the ad, so the next loadAd builds a new one
            // instead of reusing it.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    interstitialAd = null;
                    notifyLoadFailed();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                    // Besides dropping the ad, this also clears the base class's activeHelper
                    // field before notifying the close.
                    interstitialAd = null;
                    activeHelper = null;
                    notifyClosed();
                }
            });
            interstitialAd.loadAd(adRequest);
        }
        return true;
    }

    @Override
    protected void clear() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    /**
     * Adds each id in list order and returns the same builder. A null builder or an empty list
     * changes nothing, but the list itself must not be null.
     */
    private static AdRequest.Builder addTestDevices(AdRequest.Builder builder, List<String> testDeviceIdList) {
        if (builder != null && !testDeviceIdList.isEmpty()) {
            for (int i = 0; i < testDeviceIdList.size(); ++i) {
                builder.addTestDevice(testDeviceIdList.get(i));
            }
        }
        return builder;
    }
}
