/*
 * Toggles a quote's favourite state through FavoritesManager.
 */
package app.usecase

import com.velmerel.managers.FavoritesManager
import com.velmerel.model.UserQuote

class QuoteFavoriteUseCase {
    /** Adds the quote to the favourites or takes it out; true when it is a favourite now. */
    fun toggle(quote: UserQuote): Boolean {
        // The current state decides the branch: a favourite is removed, and anything else is
        // added.
        if (FavoritesManager.isFavorite(quote)) {
            FavoritesManager.removeFavorite(quote)
            return false
        }
        FavoritesManager.addFavorite(quote)
        return true
    }
}
