package app.wallpapers

/** A lock-screen wallpaper of the catalogue; [theme] is the theme it is drawn with. */
data class WallpaperItem(val id: String, val theme: String? = null)
