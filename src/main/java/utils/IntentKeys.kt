/*
 * Aliases two common.IntentExtras keys, so both names reach the same extras.
 */
package utils

/** The same keys as common.IntentExtras, as the screens that read them name them. */
object IntentKeys {
    const val EXTRA_SOURCE = common.IntentExtras.SOURCE
    const val EXTRA_QUERY = common.IntentExtras.QUERY
}
