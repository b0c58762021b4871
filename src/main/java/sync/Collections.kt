/*
 * Holds collections in two ways. For the never-signed-in device, CollectionsStore reads them from
 * preferences. For the database case, CollectionSync writes collections and their quotes through
 * DAOs and queues each change for the account. A quote put in a collection goes either to the
 * own-quote tables or to the general quote tables, and loadCollections joins both back per
 * collection.
 */
package sync

import android.content.SharedPreferences
import app.session.Tracker
import app.sync.PendingOperationEnqueuer
import com.google.gson.Gson
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.model.Collection
import com.velmerel.model.UserQuote
import database.CollectionDao
import database.CollectionQuoteDao
import database.UserQuoteDao
import entity.CollectionEntity
import java.time.OffsetDateTime
import java.time.ZoneOffset

/** Collections kept in preferences, as a JSON list. */
class CollectionsStore(private val prefs: SharedPreferences) {
    /**
     * A missing key gives null JSON and so an empty list.
     */
    fun getAll(): List<Collection> =
        Gson().fromJson(prefs.getString("pref_collections_com.velmerel.lk", null), Array<Collection>::class.java)?.toList().orEmpty()
}

class CollectionsRepository(private val store: CollectionsStore) {
    fun getCollections(): List<Collection> = store.getAll()
}

/** Collections kept on this device, each change queued for the account. */
class CollectionSync(
    private val collectionDao: CollectionDao,
    private val quoteCollectionDao: CollectionQuoteDao,
    private val quoteDao: UserQuoteDao,
    private val ownQuoteDao: UserQuoteDao,
    private val ownQuoteCollectionDao: CollectionQuoteDao,
    private val ownQuoteSync: OwnQuoteSync,
    private val enqueuer: PendingOperationEnqueuer,
) {
    fun addCollection(collection: Collection) {
        // The row id returned by insert is the one placed in the queued entity, tying the queued
        // create to the local row.
        val id = collectionDao.insert(collection.name)
        // The queued entity is stamped with the current UTC time and status "pending". It takes
        // the session user id, or 0 when none is known.
        enqueuer.enqueueCreateCollectionFromBackUp(
            CollectionEntity(id, collection.name, OffsetDateTime.now(ZoneOffset.UTC), "pending", Tracker.SessionLogger.getUserId() ?: 0)
        )
    }

    /** An own quote is linked as one (and kept with the own quotes); any other quote is kept with its text. */
    fun addQuotes(quotes: Array<UserQuote>, collection: Collection) = quotes.forEach { quote ->
        if (OwnQuotesManager.containsQuote(quote)) {
            // The own quote is stored through OwnQuoteSync before the link row that refers to its
            // id is inserted.
            ownQuoteSync.addOwnQuote(quote)
            // The model's collection id is a String converted to Long here. A non-numeric id
            // throws NumberFormatException before anything is queued for that quote.
            ownQuoteCollectionDao.insert(collection.id.toLong(), quote.id)
            enqueuer.enqueueAddOwnQuoteToCollection(quote, collection)
        } else {
            // The quote is stored with its text before the link row and the queued operation.
            quoteDao.insert(quote)
            quoteCollectionDao.insert(collection.id.toLong(), quote.id)
            enqueuer.enqueueAddQuoteToCollection(quote, collection)
        }
    }

    /**
     * A collection's quotes are the general-table quotes first, then the own quotes. Ids whose
     * quote can no longer be found are dropped by mapNotNull.
     */
    fun loadCollections(): List<Collection> = collectionDao.getAll().map { row ->
        Collection(
            row.id.toString(), row.name,
            quoteCollectionDao.quoteIds(row.id).mapNotNull { quoteDao.find(it) } + ownQuoteCollectionDao.quoteIds(row.id).mapNotNull { ownQuoteDao.find(it) }
        )
    }
}
