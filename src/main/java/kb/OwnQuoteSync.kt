package kb

import com.velmerel.model.UserQuote
import ib.OwnQuoteRepository
import ib.QuoteRepository

/** Own quotes kept on this device. */
class OwnQuoteSync(@Suppress("UNUSED_PARAMETER") quoteRepo: QuoteRepository, private val ownQuoteRepo: OwnQuoteRepository) {
    fun addOwnQuote(quote: UserQuote) = ownQuoteRepo.add(quote)
}
