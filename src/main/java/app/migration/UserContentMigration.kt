/*
 * Offers a list extension that fills blank UserQuote ids by looking up each quote's text through
 * ContentDao.
 */
package app.migration

import android.content.Context
import com.velmerel.model.UserQuote
import database.ContentDao
import extensions.appPreferences

class UserContentMigration : Migration {
    override fun name(): String = "UserContentMigration"

    override fun migrate(context: Context) {
        context.appPreferences()
    }

    companion object {
        // Fills in missing quote ids from the content database
        fun List<UserQuote>.resolveQuoteIds(
            contentDao: ContentDao,
        ): List<UserQuote> {
            // The result keeps the input's size and order. Quotes that already have an id are
            // returned as they are, and a quote whose text finds no match keeps its empty id.
            return map { quote ->
                if (quote.id.length > 0) {
                    return@map quote
                }
                val resolvedId = contentDao.findQuoteId(quote.quote)
                if (resolvedId != null) {
                    quote.copy(id = resolvedId)
                } else {
                    quote
                }
            }
        }
    }
}
