package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class, on the test class path only: Robolectric 4.18.1's
 * WallpaperManager shadow names it in its methods, and the SDK 35 that the tests run on lacks it,
 * so without it WallpaperManager can't load. Nothing calls it.
 */
public final class WallpaperDescription {
}
