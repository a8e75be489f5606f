/*
 * Static checks of device features. They reach system services through the application instance
 * rather than a screen.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.WallpaperManager;

/** What this device can do. */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** True when this device has no wallpaper or does not let the app set it. */
    public static boolean isWallpaperUnsupported() {
        // Uses the application instance, so it works without an activity, but it needs
        // AndromoApplication to have been constructed already.
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
