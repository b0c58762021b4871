package android.app.wallpaper

/**
 * An API 36 framework type that Robolectric's WallpaperManager shadow names in its method signatures; at the tests'
 * SDK 35 the framework lacks it, so the shadow could not load without this empty class.
 */
class WallpaperDescription
