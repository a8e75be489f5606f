// Stand-in for the ads SDK, which no registry here serves: the key that a request's AdMob extras
// are filed under. Ad services are not rebuilt.
package com.google.ads.mediation.admob;

/**
 * Empty here; the SDK's AdMobAdapter holds the AdMob mediation code.
 */
public final class AdMobAdapter {
}
