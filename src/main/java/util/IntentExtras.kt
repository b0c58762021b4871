/*
 * Extra keys for premium upsells; the source key uses the same string as
 * utils.IntentExtras.PREMIUM_SOURCE.
 */
package util

/** Keys of the extras a premium upsell reads. */
object IntentExtras {
    const val EXTRA_TITLE = "extra_title"
    /** The paywall reads its source under this key. */
    const val EXTRA_SOURCE = utils.IntentExtras.PREMIUM_SOURCE
}
