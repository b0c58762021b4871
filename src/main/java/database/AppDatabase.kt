package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velmerel.managers.ServiceLocator

/** The app's own database: user-quote tables and the queue of operations waiting to reach the account. */
class AppDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "velmerel.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        USER_QUOTE_TABLES.forEach { db.execSQL("CREATE TABLE $it (id TEXT PRIMARY KEY, quote TEXT NOT NULL, date INTEGER NOT NULL)") }
        db.execSQL(
            "CREATE TABLE pending_operation (id INTEGER PRIMARY KEY AUTOINCREMENT, operation_type TEXT NOT NULL, " +
                "entity_type TEXT NOT NULL, entity_id TEXT NOT NULL, parameters_json TEXT NOT NULL, user_id INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /** Favourites kept on this device while no account is signed in. */
    fun favoriteQuoteDao() = UserQuoteDao(this, "favorite_quote")

    /** Own quotes kept on this device while no account is signed in. */
    fun remoteDao() = UserQuoteDao(this, "own_quote")

    /** Texts of the quotes the signed-in account has favoured here. */
    fun quoteDao() = UserQuoteDao(this, "quote")

    /** The signed-in account's favourites as last set on this device. */
    fun favoriteDao() = UserQuoteDao(this, "favorite")

    fun pendingOperationDao() = PendingOperationDao(this)

    companion object {
        private val USER_QUOTE_TABLES = listOf("favorite_quote", "own_quote", "quote", "favorite")

        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(): AppDatabase =
            instance ?: synchronized(this) { instance ?: AppDatabase(ServiceLocator.context).also { instance = it } }
    }
}
