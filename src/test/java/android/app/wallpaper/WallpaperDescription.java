package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its method signatures;
 * SDK 35 lacks it, so WallpaperManager can't load under the test host without this empty stand-in.
 */
public final class WallpaperDescription {
}
