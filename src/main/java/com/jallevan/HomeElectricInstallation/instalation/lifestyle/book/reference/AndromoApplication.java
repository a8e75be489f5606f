/*
 * Keeps a static reference to the application object and carries the ad-consent flag that the ad
 * tests toggle.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.Application;

/**
 * The app's application class. Its instance is kept from construction on, so that content
 * providers, which are created before Application.onCreate, can reach it too.
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    /**
     * Whether the user allowed personalised ads. Until then ad requests ask for non-personalised
     * ones.
     */
    public boolean personalizedAdsAllowed = false;

    public AndromoApplication() {
        // The reference is set in the constructor, not in onCreate, so getInstance returns it as
        // soon as the object exists. Before construction it returns null.
        instance = this;
    }

    public static AndromoApplication getInstance() {
        return instance;
    }
}
