/*
 * Builds the preference-backed stores from the SharedPreferences that PreferenceStore returns for
 * the service locator's context. Every store made by one Stores instance reads and writes that
 * same preferences object.
 */
package store

import android.content.SharedPreferences
import com.velmerel.managers.ServiceLocator
import favorites.LocalFavoritesStore
import sync.CollectionsStore
import util.PreferenceStore

/** The app's stores. */
object AppContainer {
    /**
     * A new Stores, and a new preferences lookup, is made on every call rather than cached here.
     */
    fun stores(): Stores = Stores(PreferenceStore.sharedPreferences(ServiceLocator.context))
}

/** The stores that keep the user's quotes in preferences while no account has ever signed in on the device. */
class Stores(private val prefs: SharedPreferences) {
    fun ownQuotesStore(): LocalStore = LocalStore(prefs)

    fun collectionsStore(): CollectionsStore = CollectionsStore(prefs)

    fun favoritesStore(): LocalFavoritesStore = LocalFavoritesStore(prefs)
}
