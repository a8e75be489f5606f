/*
 * Integer codes a helper reports from getAdType, with 0 meaning no network.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

/** The ad networks a helper serves. */
public final class AdType {
    public static final int NONE = 0;
    public static final int ADMOB = 1;

    private AdType() {
    }
}
