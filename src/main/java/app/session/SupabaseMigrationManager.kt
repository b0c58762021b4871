/*
 * Moves the user's locally held quotes, own quotes, collections, favorites and muted words into
 * other repositories along two separate paths. migrateAll reads each kind of item from
 * store-backed repositories and passes it to the lazily built sync objects; the first exception is
 * logged and rethrown, which stops that kind and every later kind. migrateAsync takes one snapshot
 * of each local DAO table, builds entities marked "synced" with the session's synced-at value and
 * saves them. Only when no step set the shared syncFailed flag does it then delete the local
 * tables.
 */
package app.session

import converters.StringIdConverter
import sync.MutedWordRows
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.muted.MutedWordsManager
import entity.CollectionEntity
import entity.UserMutedWordEntity
import entity.UserOwnQuoteCollectionEntity
import entity.UserOwnQuoteEntity
import entity.UserQuoteCollectionEntity
import entity.UserQuoteEntity
import supabase.CollectionEntityRepository
import supabase.FavoriteQuoteRepository
import supabase.MutedWordRepository
import supabase.OwnQuoteCollectionRepository
import supabase.OwnQuoteFavoriteRepository
import supabase.OwnQuoteRepository
import repository.PendingOperationRepository
import supabase.QuoteCollectionRepository
import supabase.QuoteRepository
import store.OwnQuotesRepository
import sync.CollectionSync
import sync.CollectionsRepository
import sync.FavoriteSync
import sync.FavoritesRepository
import app.sync.PendingOperationEnqueuer
import sync.OwnQuoteSync
import sync.MutedWordSync
import utils.AppLogger
import store.AppContainer
import app.session.Tracker.SessionLogger
import kotlinx.coroutines.flow.first
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID

object SupabaseMigrationManager {

    /**
     * Each lazy property is built on first access and then kept for the life of this object, so
     * stores and DAOs are looked up only when a migration first needs them.
     */
    private val favoritesRepo by lazy {
        createFavoritesRepo()
    }

    private val ownQuotesRepo by lazy {
        createOwnQuotesRepo()
    }

    private val collectionsRepo by lazy {
        createCollectionsRepo()
    }

    /**
     * One enqueuer is shared by the muted-word, favorite and collection syncs, so all of their
     * queued operations go through the same pending-operation repository.
     */
    private val quoteRemote by lazy {
        createQuoteRemote()
    }

    /**
     * The favorite and collection syncs take this instance as an argument, so touching either of
     * them also builds this one.
     */
    private val ownQuoteSync by lazy {
        createOwnQuoteSync()
    }

    private val mutedWordSync by lazy {
        createMutedWordSync()
    }

    private val favoriteSync by lazy {
        createFavoriteSync()
    }

    private val collectionSync by lazy {
        createCollectionSync()
    }

    // Set by a sync step that fails, so the source tables it could not copy are kept.
    private var syncFailed = false

    // Copies every table into its repository, then clears the source tables in one transaction.
    suspend fun migrateAsync() {
        // When no synced-at value is stored, 0 is used, so the saved quotes, own quotes,
        // collections and muted words all carry 0 as their synced-at value.
        val syncedAt = SessionLogger.getSyncedAt() ?: 0L
        // The object is a singleton, so without this reset a failure from an earlier run would
        // keep every later run from clearing the local tables.
        syncFailed = false

        // Each sync step logs and swallows its own exception, so the later steps still run after
        // one fails; the reset below then does not. A failing row also skips the rest of that table.
        syncQuotesV2(syncedAt)
        syncOwnQuotes(syncedAt)
        syncCollections(syncedAt)
        syncFavoriteQuotesV2()
        syncOwnQuoteFavorites()
        syncMutedWords(syncedAt)

        // Inside the transaction the deletes commit together, so a failure part-way leaves all
        // local tables in place rather than only some of them.
        if (!syncFailed) AppDependencies.database().runInTransaction {
            resetLocalStores()
        }
    }

    private fun createOwnQuotesRepo(): OwnQuotesRepository {
        val store = AppContainer.stores().ownQuotesStore()
        return OwnQuotesRepository(store)
    }

    private fun createCollectionsRepo(): CollectionsRepository {
        val store = AppContainer.stores().collectionsStore()
        return CollectionsRepository(store)
    }

    private fun createFavoritesRepo(): FavoritesRepository {
        val store = AppContainer.stores().favoritesStore()
        return FavoritesRepository(store)
    }

    private fun createQuoteRemote(): PendingOperationEnqueuer {
        // The pending-operation queue is wrapped in a new repository over the pending-operation
        // DAO; the enqueuer only receives that repository.
        val queue = PendingOperationRepository(AppDependencies.pendingOperationDao())
        return PendingOperationEnqueuer(queue)
    }

    private fun createOwnQuoteSync(): OwnQuoteSync {
        // These repositories are separate instances from the ones that syncQuotesV2 and
        // syncOwnQuotes create for themselves.
        val quoteRepo = QuoteRepository(AppDependencies.quoteDao())
        val ownQuoteRepo = OwnQuoteRepository(AppDependencies.ownQuoteDao())
        return OwnQuoteSync(quoteRepo, ownQuoteRepo)
    }

    private fun createMutedWordSync(): MutedWordSync {
        val mutedWordPort = AppDependencies.mutedWordDao()
        return MutedWordSync(mutedWordPort, quoteRemote)
    }

    private fun createFavoriteSync(): FavoriteSync {
        return FavoriteSync(
            AppDependencies.favoriteQuoteDao(),
            AppDependencies.quoteDao(),
            AppDependencies.ownQuoteDao(),
            AppDependencies.ownQuoteFavoriteDao(),
            ownQuoteSync,
            quoteRemote
        )
    }

    private fun createCollectionSync(): CollectionSync {
        return CollectionSync(
            AppDependencies.collectionDao(),
            AppDependencies.quoteCollectionDao(),
            AppDependencies.quoteDao(),
            AppDependencies.ownQuoteDao(),
            AppDependencies.ownQuoteCollectionDao(),
            ownQuoteSync,
            quoteRemote
        )
    }

    /**
     * Runs its steps in a fixed order: own quotes, collections, favorites, muted words. Every step
     * rethrows, so one failing item ends the whole call, and unlike migrateAsync this path never
     * clears any table.
     */
    fun migrateAll() {
        migrateOwnQuotes()
        migrateCollections()
        migrateFavorites()
        migrateMutedWords()
    }

    private fun migrateFavorites() {
        val logTag = "SupabaseMigrationManager"
        AppLogger.d(logTag, "🔄 Iniciando migración de favoritos...")

        // apply hands back the list, and return@apply only leaves the lambda, so an empty list
        // logs its message and the function simply ends.
        favoritesRepo.getFavorites().apply {
            if (isEmpty()) {
                AppLogger.d(logTag, "✅ No existen favoritos a migrar")
                return@apply
            }

            this.forEach { userQuote ->
                try {
                    // The success message is written before addFavorites runs, so it also appears
                    // for a favorite whose sync then throws.
                    AppLogger.d(logTag, "✅ Favorito migrado ${userQuote.idQuote()}")
                    favoriteSync.addFavorites(userQuote)
                } catch (ex: Exception) {
                    AnalyticsManager.logError("Error al sincronizar favoritos:", ex.message.toString())
                    AppLogger.d(logTag, "❌ Error migrando favoritos : ${ex.message}")
                    // Favorites already added before the failing one stay added; the exception
                    // propagates out of migrateAll.
                    throw ex
                }
            }
        }
    }

    private fun migrateMutedWords() {
        val logTag = "SupabaseMigrationManager"
        AppLogger.d(logTag, "🔄 Iniciando migración de muted content...")

        // The muted content is read through MutedWordsManager directly rather than through a
        // lazily built repository.
        MutedWordsManager.getMutedContent().apply {
            if (isEmpty()) {
                AppLogger.d(logTag, "✅ No existen muted content a migrar")
                return@apply
            }

            this.forEach { document ->
                try {
                    AppLogger.d(logTag, "✅ Muted content MigrateDoc $document")
                    // Each document is made a muted-word row before it is handed to
                    // the sync.
                    mutedWordSync.addMutedWords(
                        MutedWordRows.fromWord(document)
                    )
                } catch (ex: Exception) {
                    AnalyticsManager.logError("Error al sincronizar user_muted_words:", ex.message.toString())
                    AppLogger.d(logTag, "❌ Error migrando user_muted_words: ${ex.message}")
                    // As with the other steps, muted words converted before the failing one have
                    // already been passed to the sync.
                    throw ex
                }
            }
        }
    }

    private fun migrateOwnQuotes() {
        val logTag = "SupabaseMigrationManager"
        AppLogger.d(logTag, "🔄 Iniciando migración de own quotes...")

        ownQuotesRepo.getOwnQuotes().apply {
            if (isEmpty()) {
                AppLogger.d(logTag, "✅ No existen own quotes a migrar")
                return@apply
            }

            this.forEach { quote ->
                try {
                    AppLogger.d(logTag, "✅ Own quote migrado ${quote.idQuote()}")
                    // Own quotes go first in migrateAll, so they have already been passed to
                    // ownQuoteSync when collections and favorites are handed to the syncs built
                    // with it.
                    ownQuoteSync.addOwnQuote(quote)
                } catch (ex: Exception) {
                    AnalyticsManager.logError("Error al sincronizar user_own_quotes:", ex.message.toString())
                    AppLogger.d(logTag, "❌ Error migrando user_own_quotes: ${ex.message}")
                    throw ex
                }
            }
        }
    }

    private fun migrateCollections() {
        val logTag = "SupabaseMigrationManager"
        AppLogger.d(logTag, "🔄 Iniciando migración de colecciones...")

        collectionsRepo.getCollections().apply {

            if (isEmpty()) {
                AppLogger.d(logTag, "✅ No existen collections a migrar")
                return@apply
            }

            this.forEach { collection ->
                try {
                    AppLogger.d(
                        logTag,
                        "✅ Collection migrado ${collection.id} name: ${collection.name}"
                    )

                    // Only the collection whose id is "want-to-memorize" gets its title replaced
                    // by CollectionNames.wantToMemorize(); any other collection takes its name as
                    // its title.
                    val nameCollection =
                        if (collection.id == "want-to-memorize") CollectionNames.wantToMemorize() else collection.name

                    val newCollection = collection.copy(title = nameCollection)
                    collectionSync.addCollection(newCollection)

                    // The saved row is found again by name, not by the title set above, to obtain
                    // its stored id; for example, a stored id of 17 becomes "17", and a missing
                    // row gives "0".
                    val collectionEntity = AppDependencies.collectionDao().findByName(newCollection.name)

                    newCollection.copy(
                        id = (collectionEntity?.id ?: 0L).toString()
                    ).also { migratedCollection ->
                        newCollection.quotes().forEach { quote ->
                            AppLogger.d(
                                logTag,
                                "🔄 Iniciando migración de quotes de collection: ${migratedCollection.id} name: ${newCollection.name}"
                            )
                            collectionSync.addQuotes(arrayOf(quote), migratedCollection)
                        }
                    }
                } catch (ex: Exception) {
                    AnalyticsManager.logError(
                        "Error migrando collections o quotes de collections:",
                        ex.message.toString()
                    )

                    AppLogger.d(
                        logTag,
                        "❌ Error migrando collections o quotes de collections : ${ex.message}"
                    )
                    throw ex
                }
            }
        }
    }

    /**
     * Reads only the first emission of observeAll, i.e. the current rows. Each row id is turned by
     * StringIdConverter into both a numeric id and a UUID string, which UUID.fromString must be
     * able to parse. The entity gets the current UTC time, the status "synced" and syncedAt.
     */
    private suspend fun syncQuotesV2(syncedAt: Long) {
        val repo = QuoteRepository(AppDependencies.quoteDao())
        try {
            AppLogger.d(TAG, " ✅ Sincronizar user_quotes_v2")
            val rows = AppDependencies.quoteDao().observeAll().first()
            rows.forEach { row ->
                val entity = UserQuoteEntity(
                    StringIdConverter.toNumericId(row.id),
                    UUID.fromString(StringIdConverter.toUuidString(row.id)),
                    row.quote,
                    OffsetDateTime.now(ZoneOffset.UTC),
                    "synced",
                    syncedAt
                )
                repo.save(entity, syncedAt)
            }
        } catch (error: Exception) {
            // Rows saved before the failure are not rolled back, but the flag keeps migrateAsync
            // from clearing any local table.
            syncFailed = true
            AnalyticsManager.logError("Error al sincronizar user_quotes_v2:", error.message.toString())
            AppLogger.d(TAG, "❌ Error al sincronizar user_quotes_v2: ${error.message}")
        }
    }

    private suspend fun syncOwnQuotes(syncedAt: Long) {
        val repo = OwnQuoteRepository(AppDependencies.ownQuoteDao())
        try {
            AppLogger.d(TAG, " ✅ Sincronizar user_own_quotes")
            val rows = AppDependencies.ownQuoteDao().observeAll().first()
            rows.forEach { row ->
                val entity = UserOwnQuoteEntity(
                    UUID.fromString(row.id),
                    row.quote,
                    OffsetDateTime.now(ZoneOffset.UTC),
                    "synced",
                    syncedAt
                )
                repo.save(entity, syncedAt)
            }
        } catch (error: Exception) {
            syncFailed = true
            AnalyticsManager.logError("Error al sincronizar user_own_quotes:", error.message.toString())
            AppLogger.d(TAG, "❌ Error al sincronizar user_own_quotes: ${error.message}")
        }
    }

    private suspend fun syncCollections(syncedAt: Long) {
        // These three repositories are built here without any DAO, unlike QuoteRepository and
        // OwnQuoteRepository.
        val collectionsRepo = CollectionEntityRepository()
        val ownQuotesCollectionRepo = OwnQuoteCollectionRepository()
        val quotesCollectionRepo = QuoteCollectionRepository()

        try {
            AppLogger.d(TAG, " ✅ Sincronizar user_collections")
            // Collections come from collectionSync rather than straight from a DAO. Each is saved
            // with id 0, and the entity returned by save supplies the id that the link rows below
            // refer to.
            collectionSync.loadCollections().forEach { collectionEntity ->
                val collectionEntitySaved = CollectionEntity(
                    0L,
                    collectionEntity.name,
                    OffsetDateTime.now(ZoneOffset.UTC),
                    "synced",
                    syncedAt
                ).let {
                    collectionsRepo.save(it, syncedAt)
                }

                collectionEntity.quotes().forEach { quote ->
                    if (OwnQuotesManager.containsQuote(quote)) {
                        val ownQuoteCollectionEntity = UserOwnQuoteCollectionEntity(
                            0L,
                            UUID.fromString(quote.id),
                            collectionEntitySaved.id,
                            OffsetDateTime.now(ZoneOffset.UTC),
                            "synced"
                        )
                        ownQuotesCollectionRepo.save(ownQuoteCollectionEntity)
                    } else {
                        val ownQuoteCollectionEntity = UserQuoteCollectionEntity(
                            0L,
                            StringIdConverter.toNumericId(quote.id),
                            collectionEntitySaved.id,
                            OffsetDateTime.now(ZoneOffset.UTC),
                            "synced"
                        )
                        quotesCollectionRepo.save(ownQuoteCollectionEntity)
                    }
                }
            }
        } catch (error: Exception) {
            syncFailed = true
            AnalyticsManager.logError("Error al sincronizar user_collections:", error.message.toString())
            AppLogger.d(TAG, "❌ Error al sincronizar user_collections: ${error.message}")
        }
    }

    private suspend fun syncFavoriteQuotesV2() {
        val repo = FavoriteQuoteRepository()
        try {
            AppLogger.d(TAG, " ✅ Sincronizar user_quote_favorite_v2")
            // Favorites are added by numeric id alone; neither syncedAt nor any timestamp is
            // passed on.
            val rows = AppDependencies.favoriteQuoteDao().observeAll().first()
            rows.forEach { row ->
                repo.addFavorite(StringIdConverter.toNumericId(row.id))
            }
        } catch (error: Exception) {
            syncFailed = true
            AnalyticsManager.logError("Error al sincronizar user_quote_favorite_v2:", error.message.toString())
            AppLogger.d(TAG, "❌ Error al sincronizar user_quote_favorite_v2: ${error.message}")
        }
    }

    private suspend fun syncOwnQuoteFavorites() {
        val repo = OwnQuoteFavoriteRepository()
        try {
            AppLogger.d(TAG, " ✅ Sincronizar user_own_quote_favorite")
            val rows = AppDependencies.ownQuoteFavoriteDao().observeAll().first()
            rows.forEach { row ->
                repo.addFavorite(row.id)
            }
        } catch (error: Exception) {
            syncFailed = true
            AnalyticsManager.logError("Error al sincronizar user_own_quote_favorite:", error.message.toString())
            AppLogger.d(TAG, "❌ Error al sincronizar user_own_quote_favorite: ${error.message}")
        }
    }

    private suspend fun syncMutedWords(syncedAt: Long) {
        val repo = MutedWordRepository()
        try {
            AppLogger.d(TAG, " ✅ Sincronizar user_muted_words")
            val rows = AppDependencies.mutedWordDao().observeAll().first()
            rows.forEach { row ->
                val entity = UserMutedWordEntity(
                    row.id,
                    row.content,
                    row.type,
                    row.source,
                    remoteId = syncedAt,
                    syncStatus = "synced"
                )
                repo.save(entity, syncedAt)
            }
        } catch (error: Exception) {
            syncFailed = true
            AnalyticsManager.logError("Error al sincronizar user_muted_word:", error.message.toString())
            AppLogger.d(TAG, "❌ Error al sincronizar user_muted_word: ${error.message}")
        }
    }

    /**
     * Clears the quote-collection, own-quote-collection and favorite tables first, then
     * collections, quotes and own quotes. The notification-read table is cleared as well, even
     * though no step of migrateAsync copies it.
     */
    private fun resetLocalStores() {
        AppDependencies.quoteCollectionDao().deleteAll()
        AppDependencies.ownQuoteCollectionDao().deleteAll()
        AppDependencies.favoriteQuoteDao().deleteAll()
        AppDependencies.ownQuoteFavoriteDao().deleteAll()
        AppDependencies.collectionDao().deleteAll()
        AppDependencies.quoteDao().deleteAll()
        AppDependencies.ownQuoteDao().deleteAll()
        AppDependencies.notificationReadDao().deleteAll()
    }

    /**
     * The sync steps log under this tag, while the migrate methods each declare a local logTag
     * with the same text.
     */
    private const val TAG = "SupabaseMigrationManager"
}
