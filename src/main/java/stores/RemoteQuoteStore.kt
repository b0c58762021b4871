/*
 * Records quote actions as (type, quote) pairs in the api's rows list and reads them back by
 * filtering on the type. Rows keep the order they were registered in.
 */
package stores

import com.velmerel.managers.QuoteActionsManager.QuoteActionType
import com.velmerel.model.UserQuote
import data.QuoteActionsApi

/** The user's quote actions on the backend. */
class RemoteQuoteStore(private val api: QuoteActionsApi) {
    /**
     * takeLast keeps the newest entries of that type. Example: five Read rows and a count of 3
     * return the last three in row order.
     */
    fun fetchByAction(type: QuoteActionType, count: Int): List<UserQuote> =
        api.rows.filter { it.first == type }.map { it.second }.takeLast(count)

    fun fetchRead(count: Int): List<UserQuote> = fetchByAction(QuoteActionType.Read, count)

    fun register(quote: UserQuote, type: QuoteActionType) {
        api.rows += type to quote
    }

    fun clearRead() {
        // Only Read rows are removed; the other action types stay.
        api.rows.removeAll { it.first == QuoteActionType.Read }
    }

    fun clear() = api.rows.clear()
}
