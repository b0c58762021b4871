package utils

/** Keys of the share flow's extras. */
object IntentExtras {
    const val EXTRA_ORIGIN_THEME = "extra_origin_theme"
    const val EXTRA_QUOTE = "extra_quote"
    const val SHARE_TYPE = "share_type"
    const val ORIGIN = "origin"
    const val CATEGORY = "category"
}
