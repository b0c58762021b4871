/*
 * Converts quote ids between plain numbers and UUIDs whose first four groups are all zeros and
 * whose last group holds the number as twelve decimal digits.
 */
package converters

import com.velmerel.model.UserQuote

/** Quote ids in their plain string form. */
object StringIdConverter {
    /**
     * A last group with hex letters, or any nonzero digit in the first groups, does not match, and
     * convert keeps such an id unchanged.
     */
    private val NUMBER_AS_UUID = Regex("0{8}-0{4}-0{4}-0{4}-(\\d{12})")

    /** An id written as a zero-padded UUID ("00000000-0000-0000-0000-000000000042") becomes its number ("42"). */
    fun convert(quotes: List<UserQuote>): List<UserQuote> = quotes.map { quote ->
        NUMBER_AS_UUID.matchEntire(quote.id)?.let { quote.copy(id = it.groupValues[1].toLong().toString()) } ?: quote
    }

    /** The account's numeric key of a quote id, plain ("42") or zero-padded; throws NumberFormatException otherwise. */
    fun toNumericId(id: String): Long = NUMBER_AS_UUID.matchEntire(id)?.groupValues?.get(1)?.toLong() ?: id.toLong()

    /** The quote id as the account's quote UUID. */
    fun toUuidString(id: String): String = UserQuote(id, "").idQuote()
}
