package util

/** Keys of the extras a premium upsell reads. */
object IntentExtras {
    const val EXTRA_TITLE = "extra_title"
    const val EXTRA_SOURCE = "extra_source"
}
