/*
 * Keeps the user's favourite quotes and routes every add, remove, lookup and count to one of three
 * backends: the preference-backed local store, the database-backed remote store, or the
 * repository. Routing is checked in a fixed order on each call. The local source type wins first,
 * regardless of login. Otherwise a logged-out session uses the remote store, and a logged-in one
 * uses the repository. `initialize` must run before anything reads preferences, because the
 * context is held in a non-null delegate. A running favourites count is also kept in preferences,
 * next to whatever count the chosen backend reports.
 */
package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import cache.QuoteCache
import com.velmerel.model.UserQuote
import sync.AccessType as ContentType
import sync.ModeSelector as SourceTypes
import converters.StringIdConverter
import app.session.AppDependencies as DataProvider
import app.session.Tracker as Session
import data.FavoriteDataSource
import repository.PendingOperationRepository
import data.QuoteDataSource
import database.AppDatabase
import favorites.FavoritesRepository
import favorites.LocalFavoritesStore
import favorites.RemoteFavoritesStore
import kotlin.properties.Delegates
import kotlinx.coroutines.runBlocking
import app.sync.PendingOperationEnqueuer
import utils.prefs

/**
 * Unified gateway for favorites operations.
 * Delegates to appropriate storage layer based on the favorites source type and authentication.
 *
 * Responsibilities:
 *   - Route to local, remote, or repository storage
 *   - Provide typed API for favorite operations
 *   - Trigger UI updates (widgets, analytics)
 */
object FavoritesManager {
    /**
     * Preference key for the running count that `addFavorite` increments and `refresh` resets from
     * the active backend.
     */
    private const val KEY_FAVORITES_COUNT = "pref_favorites_count_com.velmerel.lk"

    /** Tipo de fonte em que os favoritos ficam só no aparelho */
    private const val LOCAL_SOURCE_TYPE = 0

    /**
     * Reading this before `initialize` throws IllegalStateException from the notNull delegate, so
     * every preference access depends on `initialize` having run.
     */
    private var context: Context by Delegates.notNull()

    /** Storage backends by type */
    private val localStore by lazy { LocalFavoritesStore(getPreferences()) }
    /**
     * Each backend is built lazily on first use, so a session that only ever uses one source never
     * opens the others.
     */
    private val remoteStore by lazy { RemoteFavoritesStore(AppDatabase.getInstance().favoriteQuoteDao()) }
    /**
     * Shared by the repository below, so repository writes are queued through this single enqueuer
     * instance.
     */
    private val pendingOperationEnqueuer by lazy {
        PendingOperationEnqueuer(PendingOperationRepository(DataProvider.pendingOperationDao()))
    }
    /**
     * Built from the same DAO provider as the repository, and passed into it as its cache.
     */
    private val quoteCache by lazy {
        QuoteCache(QuoteDataSource(DataProvider.quoteDao()), FavoriteDataSource(DataProvider.favoriteDao()))
    }
    private val repository by lazy {
        FavoritesRepository(
            DataProvider.favoritesApi(),
            DataProvider.quoteDao(),
            DataProvider.favoriteDao(),
            DataProvider.syncApi(),
            quoteCache,
            pendingOperationEnqueuer
        )
    }

    /**
     * Must be called before any method that reaches preferences, directly or through the local
     * store.
     */
    fun initialize(context: Context) {
        this.context = context
    }

    // ===========================================
    // ===== Adicionar / Remover Favoritos =======
    // ===========================================

    fun addFavorite(userQuote: UserQuote) {
        // The dated copy is what gets stored. The caller's original is left out of the backend
        // call.
        val newUserQuote = userQuote.withNewDate()
        // Comes from the preference counter, not from the backend: a stored value of 4 gives 5
        // here, whatever the store holds.
        val newQuotesCount = getFavoritesCount() + 1

        // `totalQuotes` is the count the chosen backend reports right after its own add.
        val totalQuotes = when {
            getSourceType() == LOCAL_SOURCE_TYPE -> {
                localStore.add(newUserQuote)
                localStore.count()
            }
            !Session.isLoggedIn() -> {
                remoteStore.add(newUserQuote)
                remoteStore.count()
            }
            else -> {
                repository.add(newUserQuote)
                repository.count()
            }
        }

        // Both the preference-based count and the backend count are reported, so the two may
        // differ.
        Analytics.updateFavorites(newQuotesCount, totalQuotes)
        SettingsManager.setLastFavoriteActionDate(System.currentTimeMillis())
        // Stored after the backend write, so the counter only moves once the add call has
        // returned.
        updatePrefsFavoritesCount(newQuotesCount)
    }

    /**
     * Unlike `addFavorite`, this leaves the preference counter and the action date untouched; only
     * the widget refresh follows.
     */
    fun removeFavorite(userQuote: UserQuote) {
        when {
            getSourceType() == LOCAL_SOURCE_TYPE -> localStore.remove(userQuote)
            !Session.isLoggedIn() -> remoteStore.remove(userQuote)
            else -> repository.remove(userQuote)
        }

        WidgetUpdater.update()
    }

    // ===========================================
    // ===== Getters =============================
    // ===========================================

    fun isFavorite(userQuote: UserQuote): Boolean {
        // For a logged-in, non-local source, `runBlocking` holds the calling thread until the
        // repository answers.
        return when {
            getSourceType() == LOCAL_SOURCE_TYPE -> localStore.isFavorite(userQuote)
            !Session.isLoggedIn() -> remoteStore.isFavorite(userQuote)
            else -> runBlocking { repository.isFavorite(userQuote) }
        }
    }

    fun getFavorites(): List<UserQuote> {
        val quotes = when {
            getSourceType() == LOCAL_SOURCE_TYPE -> localStore.getAll()
            !Session.isLoggedIn() -> remoteStore.getAll()
            else -> runBlocking { repository.getFavorites() }
        }

        // Every backend's list passes through the converter before it is returned.
        return StringIdConverter.convert(quotes)
    }

    /**
     * Counts straight from the active backend, never from the preference counter.
     */
    fun getFavoriteCount(): Int {
        return when {
            getSourceType() == LOCAL_SOURCE_TYPE -> localStore.count()
            !Session.isLoggedIn() -> remoteStore.count()
            else -> runBlocking { repository.count() }
        }
    }

    /**
     * Only the local and the logged-out branches exist here, so a logged-in, non-local source
     * stores none of the given quotes.
     */
    fun cacheFavorites(userQuotes: List<UserQuote>) {
        userQuotes.forEach { quote ->
            when {
                getSourceType() == LOCAL_SOURCE_TYPE -> localStore.add(quote)
                !Session.isLoggedIn() -> remoteStore.add(quote)
            }
        }
    }

    // ===========================================
    // ===== Helpers =============================
    // ===========================================

    /** Records the state the user gave a quote in this session. */
    fun setFavorite(quoteId: String, favorite: Boolean) = getPreferences().edit { putBoolean("pref_favorite_state_$quoteId", favorite) }

    /** Brings the stored favourites count back in line with the store. */
    fun refresh() = updatePrefsFavoritesCount(getFavoriteCount())

    /** Tipo de fonte dos favoritos */
    private fun getSourceType(): Int = SourceTypes.getSourceType(ContentType.Favorite)

    /**
     * Resolved through the stored context on each call, so it fails the same way as `context`
     * before `initialize`.
     */
    private fun getPreferences(): SharedPreferences = context.prefs()

    /**
     * Defaults to 0 when the count was never written.
     */
    private fun getFavoritesCount(): Int {
        return getPreferences().getInt(KEY_FAVORITES_COUNT, 0)
    }

    private fun updatePrefsFavoritesCount(quotesCount: Int) {
        getPreferences().edit {
            putInt(KEY_FAVORITES_COUNT, quotesCount)
        }
    }

}
