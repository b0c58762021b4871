/*
 * Keeps the bundled quote content in content_quote, grouped by category id. replace swaps one
 * category's quotes inside a transaction, every read returns id and text in insertion order, and
 * findQuoteId maps a quote's text back to its id.
 */
package database

import android.content.ContentValues
import com.velmerel.model.UserQuote

/** Lookups in the quote content. */
interface ContentDao {
    fun findQuoteId(quoteText: String): String?
}

/** The bundled quote content, each quote under the id of its category. */
class ContentQuoteDao(private val db: AppDatabase) : ContentDao {
    /** Puts [quotes] in place of the category's quotes. */
    fun replace(categoryId: String, quotes: List<UserQuote>) = db.runInTransaction {
        db.writableDatabase.delete("content_quote", "category = ?", arrayOf(categoryId))
        quotes.forEach { quote ->
            db.writableDatabase.insert("content_quote", null, ContentValues().apply {
                put("id", quote.id)
                put("quote", quote.quote)
                put("category", categoryId)
            })
        }
    }

    fun quotesOf(categoryId: String): List<UserQuote> = query("category = ?", arrayOf(categoryId))

    fun getAll(): List<UserQuote> = query(null, null)

    /**
     * Matches the whole text exactly and case-sensitively; with several matches, the earliest
     * inserted row's id is returned.
     */
    override fun findQuoteId(quoteText: String): String? = query("quote = ?", arrayOf(quoteText)).firstOrNull()?.id

    private fun query(selection: String?, args: Array<String>?): List<UserQuote> =
        db.readableDatabase.query("content_quote", arrayOf("id", "quote"), selection, args, null, null, "rowid")
            .use { c -> generateSequence { if (c.moveToNext()) UserQuote(c.getString(0), c.getString(1)) else null }.toList() }
}
