/*
 * String keys for the intent extras of the collection picker, one for each value passed.
 */
package extras

/** Keys of the collection picker's extras. */
object PickerExtras {
    const val QUOTE = "extra_quote"
    const val FROM = "extra_from"
}
