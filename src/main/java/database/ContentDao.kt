package database

/** Lookups in the quote content. */
interface ContentDao {
    fun findQuoteId(quoteText: String): String?
}
