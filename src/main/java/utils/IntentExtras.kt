/*
 * Names the intent extras passed between the paywalls, the screens that open them, and the share
 * flow, so the sender and the reader use one string.
 */
package utils

/** Keys of the extras the screens pass to the paywalls and read back from them, and of the share flow's extras. */
object IntentExtras {
    const val PREMIUM_SOURCE = "premium_source"
    const val PREMIUM_RESULT = "premium_result"
    const val OPEN_HOME_ON_CLOSE = "open_home_on_close"
    const val EXTRA_ORIGIN_THEME = "extra_origin_theme"
    const val EXTRA_QUOTE = "extra_quote"
    const val SHARE_TYPE = "share_type"
    const val ORIGIN = "origin"
    const val CATEGORY = "category"
}
