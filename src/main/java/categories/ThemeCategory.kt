package categories

/** A section of the theme catalogue. */
data class ThemeCategory(val id: String, val title: String)
