// Stand-in for a class of Android 16 that the SDK 35 framework lacks: Robolectric 4.18.1's
// WallpaperManager shadow names it in its methods, so WallpaperManager can't load without it.
// Only the tests and the start, which run on that host, see it.
package android.app.wallpaper;

/**
 * Empty, unlike the Android 16 class.
 */
public final class WallpaperDescription {
}
