/*
 * Reads the user's own quotes by passing straight through to the given LocalStore, in its stored
 * order.
 */
package store

import com.velmerel.model.UserQuote

class OwnQuotesRepository(private val store: LocalStore) {
    fun getOwnQuotes(): List<UserQuote> = store.getAll()
}
