/*
 * Stores favourite quotes in SharedPreferences under one fixed key through LocalStore, and
 * isFavorite asks that store.
 */
package favorites

import android.content.SharedPreferences
import com.velmerel.model.UserQuote
import store.LocalStore

/** Favourites kept in preferences. */
class LocalFavoritesStore(prefs: SharedPreferences) : LocalStore(prefs, "pref_favorites_quotes_com.velmerel.lk") {
    fun isFavorite(quote: UserQuote): Boolean = contains(quote)
}
