package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in a
 * method signature; SDK 35 lacks it, and without it WallpaperManager can't load under Robolectric.
 */
public class WallpaperDescription {
}
