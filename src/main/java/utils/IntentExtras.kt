package utils

/** Keys of the extras the screens pass to the paywalls and read back from them. */
object IntentExtras {
    const val PREMIUM_SOURCE = "premium_source"
    const val PREMIUM_RESULT = "premium_result"
}
