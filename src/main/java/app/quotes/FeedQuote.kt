package app.quotes

import com.velmerel.model.UserQuote

/** A quote as the feed shows it, with its favourite state when shown. */
data class FeedQuote(val quote: UserQuote, val isFavorite: Boolean)
