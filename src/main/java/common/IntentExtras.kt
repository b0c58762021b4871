package common

/** Keys of the extras the category screens pass on. */
object IntentExtras {
    const val SOURCE = "source"
    const val QUERY = "query"
    const val SELECTED_MIXES = "selected_mixes"
    const val PREMIUM_SOURCE = utils.IntentExtras.PREMIUM_SOURCE
    const val TOPICS = "topics"
}
