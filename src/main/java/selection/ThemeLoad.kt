package selection

/** A loadable catalogue theme. */
class ThemeLoad(val id: String)
