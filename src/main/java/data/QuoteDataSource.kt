/*
 * Saves and finds quote texts through one UserQuoteDao; saving an id already stored replaces its
 * text and date.
 */
package data

import com.velmerel.model.UserQuote
import database.UserQuoteDao

/** Texts of quotes, by id. */
class QuoteDataSource(private val quoteDao: UserQuoteDao) {
    fun save(quote: UserQuote) = quoteDao.insert(quote)

    fun find(id: String): UserQuote? = quoteDao.find(id)
}
