/*
 * Stores the user's own quotes and routes each operation by a storage mode from
 * StorageModeResolver: mode 0 uses only the local store, while any other mode uses the remote
 * store when Tracker reports no login and RemoteRepository when it does. In the other modes reads
 * merge local quotes with the remote side. init must run before anything reaches preferences,
 * since the context is a notNull delegate. Stores and the repository are created lazily on first
 * use and then reused.
 */
package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import app.session.AppDependencies
import app.session.Tracker
import app.sync.PendingOperationEnqueuer
import com.velmerel.model.UserQuote
import database.AppDatabase
import kotlinx.coroutines.runBlocking
import repository.PendingOperationRepository
import remote.RemoteRepository
import sync.AccessType as StorageMode
import sync.ModeSelector as StorageModeResolver
import store.LocalStore
import store.RemoteStore
import util.AppLogger
import util.PreferenceStore
import java.util.UUID
import kotlin.properties.Delegates

object OwnQuotesManager {

    private val preferences: SharedPreferences
        get() = PreferenceStore.getPreferences(context)

    /**
     * Reading this before init throws IllegalStateException.
     */
    private var context: Context by Delegates.notNull()

    fun init(context: Context) {
        this.context = context
    }

    // 0 means quotes are kept only in the preference-backed local store
    private val storageMode: Int
        get() = StorageModeResolver.resolve(StorageMode.Own)

    private val apiSource by lazy { createApiSource() }

    private fun createApiSource(): PendingOperationEnqueuer =
        PendingOperationEnqueuer(PendingOperationRepository(AppDependencies.database()))

    /**
     * The local store captures the preferences object at first use, so a later init with another
     * context does not reach it.
     */
    private val localStore by lazy { createLocalStore() }

    private fun createLocalStore(): LocalStore {
        return LocalStore(preferences = preferences)
    }

    private val remoteStore by lazy { createRemoteStore() }

    private fun createRemoteStore(): RemoteStore {
        return RemoteStore(AppDatabase.getInstance().remoteDao())
    }

    private val remoteRepository by lazy { createRemoteRepository() }

    private fun createRemoteRepository(): RemoteRepository {
        return RemoteRepository(
            apiService = AppDependencies.apiService(),
            apiSource = apiSource,
        )
    }

    fun getAllQuotes(): List<UserQuote> {
        AppLogger.log("OwnQuotesManager", "getAll")
        return when (storageMode) {
            0 -> localStore.getAll()
            else -> {
                // Quotes with an empty id get a random UUID only in the returned copy; it is not
                // written back, so the id can differ between calls.
                val localQuotes = localStore.getAll().map { quote ->
                    if (quote.id.isEmpty()) {
                        quote.copy(id = UUID.randomUUID().toString())
                    } else quote
                }
                // The merge keeps the first quote for each text, so a local quote wins over a
                // remote one with the same text.
                val remoteQuotes =
                    if (Tracker.isLoggedIn().not()) {
                        remoteStore.getAll()
                    } else {
                        // runBlocking blocks the calling thread until the remote fetch finishes.
                        runBlocking {
                            remoteRepository.fetch()
                        }
                    }

                (localQuotes + remoteQuotes)
                    .distinctBy { it.quote }
            }
        }
    }

    /**
     * Unlike addQuote, these quotes are stored without a new date, and in a non-zero mode while
     * logged in this method stores nothing.
     */
    fun addQuotes(userQuotes: List<UserQuote>) {
        userQuotes.forEach { quote ->
            when (storageMode) {
                0 -> {
                    localStore.add(quote)
                }
                else -> {
                    if (Tracker.isLoggedIn().not()) {
                        remoteStore.add(quote)
                    }
                }
            }
        }
    }

    fun addQuote(userQuote: UserQuote) {
        AppLogger.log("OwnQuotesManager", "add $userQuote")
        when (storageMode) {
            0 -> {
                localStore.add(userQuote.withNewDate())
            }

            else -> {
                if (Tracker.isLoggedIn().not()) {
                    remoteStore.add(userQuote.withNewDate())
                } else {
                    remoteRepository.add(userQuote.withNewDate())
                }
            }
        }
    }

    fun countQuotes(): Int {
        AppLogger.log("OwnQuotesManager", "count")
        return when (storageMode) {
            0 -> localStore.count()

            else -> {
                // Counts the merged, de-duplicated list, so local quotes are included as well,
                // logged in or not.
                getAllQuotes().count()
            }
        }
    }

    fun removeQuote(userQuote: UserQuote) {
        AppLogger.log("OwnQuotesManager", "remove $userQuote")
        when (storageMode) {
            0 -> {
                localStore.remove(userQuote)
            }
            else -> {
                // The local copy is removed in every mode, before the remote side, and a sync is
                // requested afterwards in all cases.
                localStore.remove(userQuote)
                if (Tracker.isLoggedIn().not()) {
                    remoteStore.remove(userQuote)
                } else {
                    remoteRepository.remove(userQuote)
                }
            }
        }
        SyncTrigger.requestSync()
    }

    fun containsQuote(userQuote: UserQuote): Boolean {
        // In non-zero modes the local store is not consulted, so a quote that getAllQuotes returns
        // from local storage can still report false here.
        return when (storageMode) {
            0 -> localStore.contains(userQuote)
            else -> {
                if (Tracker.isLoggedIn().not()) {
                    remoteStore.contains(userQuote)
                } else remoteRepository.contains(userQuote)
            }
        }
    }

    fun updateQuote(userQuote: UserQuote) {
        AppLogger.log("OwnQuotesManager", "update own quote $userQuote")
        val stampedQuote = userQuote.withNewDate()
        // The update goes to the remote repository whatever the storage mode.
        remoteRepository.update(stampedQuote)
    }

}
