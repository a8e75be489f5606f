/*
 * Reads the position a screen was opened with from its intent extras.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.app.Activity;

/** Reads the index a screen was opened with. */
public final class IndexHelper {
    private IndexHelper() {
    }

    /** The "index_position" extra of the screen's intent, or -1 when there is none. */
    public static int getIndex(Activity activity) {
        // A caller must check for -1 before using the result as a list index.
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
