/*
 * Offers the same getAll, add, remove, contains and count calls as LocalStore, each delegated to
 * the DAO and matched by quote id.
 */
package store

import com.velmerel.model.UserQuote
import database.UserQuoteDao

/** User quotes kept in a table of the app's database. */
open class RemoteStore(private val dao: UserQuoteDao) {
    fun getAll(): List<UserQuote> = dao.getAll()

    fun add(quote: UserQuote) = dao.insert(quote)

    fun remove(quote: UserQuote) = dao.delete(quote.id)

    fun contains(quote: UserQuote): Boolean = dao.find(quote.id) != null

    fun count(): Int = dao.count()
}
