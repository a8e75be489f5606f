/*
 * Fixed answers about how the screens set a wallpaper. Both queries return constants, and the last
 * method hands off to the system picker.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.Activity;
import android.content.Intent;

/** How the screens set a photo as the wallpaper. */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** The "set as" chooser (ACTION_ATTACH_DATA) is offered on every platform the app runs on. */
    public static boolean supportsSetAsChooser() {
        return true;
    }

    /**
     * When no app takes the chooser, the screens set the photo through WallpaperManager themselves
     * rather than through another setter.
     */
    public static boolean hasAlternativeSetter() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void openAlternativeSetter(Activity activity) {
        // With no activity for ACTION_SET_WALLPAPER on the device, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
