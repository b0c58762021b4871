/*
 * Hands out the app's DAOs, each fetched from the shared database instance on every call. It also
 * holds one lazily built client per backend API, kept for the object's lifetime.
 */
package app.session

import database.AppDatabase
import supabase.FavoritesApi
import supabase.OwnQuotesApi
import supabase.SyncApi

/** The app's database and its DAOs, and the clients of the account's backend. */
object AppDependencies {
    /**
     * Each client is built on first use and reused after that.
     */
    private val favoritesApi by lazy { FavoritesApi() }
    private val ownQuotesApi by lazy { OwnQuotesApi() }
    private val syncApi by lazy { SyncApi() }

    /**
     * Every DAO accessor goes through getInstance rather than a stored database reference.
     */
    fun database(): AppDatabase = AppDatabase.getInstance()

    fun pendingOperationDao() = database().pendingOperationDao()

    fun quoteDao() = database().quoteDao()

    /** The device's favourites: the migration's and, once signed in, the account's as set here. */
    fun favoriteDao() = database().favoriteQuoteDao()

    // The session migration's tables.
    fun ownQuoteDao() = database().remoteDao()

    /**
     * Returns the same DAO as favoriteDao.
     */
    fun favoriteQuoteDao() = database().favoriteQuoteDao()

    fun ownQuoteFavoriteDao() = database().ownQuoteFavoriteDao()

    fun mutedWordDao() = database().mutedWordDao()

    fun collectionDao() = database().collectionDao()

    fun quoteCollectionDao() = database().quoteCollectionDao()

    fun ownQuoteCollectionDao() = database().ownQuoteCollectionDao()

    fun notificationReadDao() = database().notificationReadDao()

    fun favoritesApi(): FavoritesApi = favoritesApi

    fun syncApi(): SyncApi = syncApi

    /**
     * Returns the own-quotes client under this name.
     */
    fun apiService(): OwnQuotesApi = ownQuotesApi
}
