/*
 * Stores own quotes by passing them to the own-quote repository. CollectionSync calls it before
 * linking an own quote to a collection.
 */
package sync

import com.velmerel.model.UserQuote
import supabase.OwnQuoteRepository
import supabase.QuoteRepository

/** Own quotes kept on this device. */
class OwnQuoteSync(@Suppress("UNUSED_PARAMETER") quoteRepo: QuoteRepository, private val ownQuoteRepo: OwnQuoteRepository) {
    fun addOwnQuote(quote: UserQuote) = ownQuoteRepo.add(quote)
}
