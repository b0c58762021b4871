/*
 * Holds the string keys for intent extras, so the sender and the receiver read the same names.
 */
package helpers

/** Keys of the extras the paywall and themes screens pass on. */
object IntentExtras {
    const val OFFER_ID = "offer_id"
    const val OFFER_NAME = "offer_name"
    const val OFFER_PRICE = "offer_price"
    const val OFFER_PERIOD = "offer_period"
    const val FROM_SALE_REMINDER = "from_sale_reminder"
    const val SOURCE_TAG = "source_tag"
    const val SOURCE_SCREEN = "source_screen"
    const val SOURCE_DETAIL = "source_detail"
    const val SOURCE_EXTRA = "source_extra"
    /**
     * SALE_REMINDER is an alias with the same value as FROM_SALE_REMINDER, so either constant
     * reads the same extra.
     */
    const val SALE_REMINDER = FROM_SALE_REMINDER
    const val EXTRA_WIDGET = "extra_widget"
    const val EXTRA_WALLPAPER = "extra_wallpaper"
    /**
     * Its value equals PickerExtras.QUOTE, so the two constants name the same extra.
     */
    const val EXTRA_QUOTE = "extra_quote"
    const val EXTRA_PRACTICE_CONFIGURATION = "extra_practice_configuration"
    const val EXTRA_TRANSITION_TYPE = "extra_transition_type"
}
