package helpers

/** Keys of the extras the paywall screens pass on. */
object IntentExtras {
    const val OFFER_ID = "offer_id"
    const val OFFER_NAME = "offer_name"
    const val OFFER_PRICE = "offer_price"
    const val OFFER_PERIOD = "offer_period"
    const val FROM_SALE_REMINDER = "from_sale_reminder"
}
