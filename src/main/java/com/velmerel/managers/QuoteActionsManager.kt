/*
 * Records and reads quotes a user has acted on. Calls go to a local preference-backed store when
 * the read storage mode is 0, and to a remote API store otherwise. Both stores are created lazily
 * on first use. The mode is checked again on every call, so a mode change redirects later calls
 * without moving data already stored.
 */
package com.velmerel.managers

import sync.AccessType
import sync.ModeSelector
import sync.SyncWorker
import com.velmerel.model.UserQuote
import data.ApiHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import stores.LocalQuoteStore
import stores.RemoteQuoteStore
import utils.AppLogger
import util.PreferenceStore
import android.content.SharedPreferences

object QuoteActionsManager {
    /**
     * Fetched on each access, but the local store keeps the instance it was given when it was
     * first created.
     */
    private val preferences: SharedPreferences get() = PreferenceStore.preferences(ServiceLocator.context)

    private fun getStorageMode(): Int = ModeSelector.modeFor(AccessType.Read)

    enum class QuoteActionType { Read, Dislike, Share, Widget }

    private val localStoreLazy: Lazy<LocalQuoteStore> = lazy { createLocalStore() }
    private val remoteStoreLazy: Lazy<RemoteQuoteStore> = lazy { createRemoteStore() }

    private val localStore get() = localStoreLazy.value
    private val remoteStore get() = remoteStoreLazy.value

    private fun createLocalStore(): LocalQuoteStore =
        LocalQuoteStore(preferences)

    private fun createRemoteStore(): RemoteQuoteStore =
        RemoteQuoteStore(ApiHolder.client().api())

    fun clearReadQuotes() {
        AppLogger.log("QuoteActionsManager", "clearReadQuotes")
        if (getStorageMode() == 0) {
            localStore.clear()
        } else {
            remoteStore.clearRead()
        }
    }

    /**
     * The local branch keeps the first count entries, while getReadQuoteItems and fetchReadQuotes
     * keep the last count; the default Int.MAX_VALUE returns all of them.
     */
    fun getReadQuotes(count: Int = Int.MAX_VALUE): List<String> {
        AppLogger.log("QuoteActionsManager", "getReadQuotes")
        val quotes = if (getStorageMode() == 0) {
            localStore.getAll().take(count)
        } else {
            remoteStore.fetchRead(count)
        }
        return quotes.map { it.quote }
    }

    fun getReadQuoteItems(count: Int = Int.MAX_VALUE): List<UserQuote> =
        if (getStorageMode() == 0) {
            localStore.getAll().takeLast(count)
        } else {
            remoteStore.fetchRead(count)
        }


    /**
     * Always queries the remote store, whatever the storage mode.
     */
    fun getQuotesByAction(actionType: QuoteActionType, count: Int): List<UserQuote> =
        remoteStore.fetchByAction(actionType, count)

    fun registerQuote(it: UserQuote, actionType: QuoteActionType) {
        AppLogger.log("QuoteActionsManager", "register $actionType: ${it.quote}")
        val normalizedQuote = it.withNewDate()
        // In local mode, a SyncWorker pass over both stores runs before the new quote is added
        // locally.
        if (getStorageMode() == 0) {
            SyncWorker(localStore, remoteStore).run()
        }
        if (getStorageMode() == 0) {
            localStore.add(normalizedQuote)
        } else {
            remoteStore.register(normalizedQuote, actionType)
        }
    }

    /**
     * Runs the blocking registration on the IO dispatcher and suspends until it finishes.
     */
    suspend fun registerQuoteInBackground(quote: UserQuote, actionType: QuoteActionType) {
        withContext(Dispatchers.IO) {
            registerQuote(quote, actionType)
        }
    }

    suspend fun fetchReadQuotes(count: Int = Int.MAX_VALUE): List<UserQuote> =
        withContext(Dispatchers.IO) {
            if (getStorageMode() == 0) {
                localStore.getAll().takeLast(count)
            } else {
                remoteStore.fetchRead(count)
            }
        }

    fun replaceReadQuotes(userQuotes: List<UserQuote>) {
        if (getStorageMode() == 0) {
            localStore.clear()
        } else {
            remoteStore.clear()
        }
        // Every quote is registered again as Read with a fresh date from withNewDate, and in local
        // mode each one also starts a SyncWorker pass.
        userQuotes.forEach { registerQuote(it, QuoteActionType.Read) }
    }
}
