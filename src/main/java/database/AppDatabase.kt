/*
 * Opens the app's single SQLite file at schema version 1 and creates every table in onCreate,
 * which runs only when the file does not yet exist. Each DAO accessor builds a new wrapper around
 * this helper and a table name, so five user-quote tables share UserQuoteDao and two link tables
 * share CollectionQuoteDao. getInstance keeps one helper for the process, and runInTransaction
 * groups writes made through any of the DAOs.
 */
package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velmerel.managers.ServiceLocator

/** The app's own database: the quote content, user-quote tables and the queue of operations waiting to reach the account. */
class AppDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "velmerel.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // All five tables share one schema; the id primary key is what lets UserQuoteDao.insert
        // replace a row with the same id.
        USER_QUOTE_TABLES.forEach { db.execSQL("CREATE TABLE $it (id TEXT PRIMARY KEY, quote TEXT NOT NULL, date INTEGER NOT NULL)") }
        db.execSQL(
            "CREATE TABLE pending_operation (id INTEGER PRIMARY KEY AUTOINCREMENT, operation_type TEXT NOT NULL, " +
                "entity_type TEXT NOT NULL, entity_id TEXT NOT NULL, parameters_json TEXT NOT NULL, user_id INTEGER)"
        )
        db.execSQL("CREATE TABLE muted_word (id TEXT PRIMARY KEY, content TEXT NOT NULL, type TEXT NOT NULL, source TEXT)")
        db.execSQL("CREATE TABLE collection (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)")
        // Link rows have no key or uniqueness constraint, so the same pair may be stored twice.
        COLLECTION_LINK_TABLES.forEach { db.execSQL("CREATE TABLE $it (collection_id INTEGER NOT NULL, quote_id TEXT NOT NULL)") }
        db.execSQL("CREATE TABLE content_quote (id TEXT PRIMARY KEY, quote TEXT NOT NULL, category TEXT NOT NULL)")
    }

    /**
     * Does nothing; with the version fixed at 1 no upgrade is triggered, and raising it would
     * leave the old tables as they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /** Favourites kept on this device once an account has signed in here, signed in or out. */
    fun favoriteQuoteDao() = UserQuoteDao(this, "favorite_quote")

    /** Own quotes kept on this device: those the first sign-in's migration brought over and those added signed out. */
    fun remoteDao() = UserQuoteDao(this, "own_quote")

    /** Texts of the quotes the signed-in account has favoured here. */
    fun quoteDao() = UserQuoteDao(this, "quote")

    fun contentDao() = ContentQuoteDao(this)

    fun pendingOperationDao() = PendingOperationDao(this)

    /** The account's favourites among the user's own quotes, as set on this device. */
    fun ownQuoteFavoriteDao() = UserQuoteDao(this, "own_quote_favorite")

    /** Quotes opened from a notification. */
    fun notificationReadDao() = UserQuoteDao(this, "notification_read")

    fun mutedWordDao() = MutedWordDao(this)

    fun collectionDao() = CollectionDao(this)

    /** Which quotes, and which own quotes, each collection holds. */
    fun quoteCollectionDao() = CollectionQuoteDao(this, "quote_collection")

    fun ownQuoteCollectionDao() = CollectionQuoteDao(this, "own_quote_collection")

    /** Runs [block] in one transaction: its writes are all kept, or none if it throws. */
    fun runInTransaction(block: () -> Unit) {
        writableDatabase.beginTransaction()
        try {
            block()
            // If block throws, this is skipped, endTransaction rolls back every write since
            // beginTransaction, and the exception still reaches the caller.
            writableDatabase.setTransactionSuccessful()
        } finally {
            writableDatabase.endTransaction()
        }
    }

    companion object {
        private val USER_QUOTE_TABLES = listOf("favorite_quote", "own_quote", "quote", "own_quote_favorite", "notification_read")
        private val COLLECTION_LINK_TABLES = listOf("quote_collection", "own_quote_collection")

        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once set, and the second check
         * inside synchronized stops two racing threads from each building a helper.
         */
        fun getInstance(): AppDatabase =
            instance ?: synchronized(this) { instance ?: AppDatabase(ServiceLocator.context).also { instance = it } }
    }
}
