/*
 * Wraps one of AppDatabase's user-quote tables, named by the caller, with reads ordered by rowid.
 * Because insert replaces a conflicting row by deleting it and adding a new one, a rewritten quote
 * gets a fresh rowid and moves to the end of the order.
 */
package database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.velmerel.model.UserQuote
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** One user-quote table of [AppDatabase], rows in the order they were last written. */
class UserQuoteDao(private val db: AppDatabase, private val table: String) {

    fun getAll(): List<UserQuote> = query(null)

    fun find(id: String): UserQuote? = query(id).firstOrNull()

    /** Adds the quote, or replaces the row with its id. */
    fun insert(quote: UserQuote) {
        val values = ContentValues().apply {
            put("id", quote.id)
            put("quote", quote.quote)
            put("date", quote.date)
        }
        // Example: with rows A, B, C, inserting A again yields B, C, A.
        db.writableDatabase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun delete(id: String) {
        db.writableDatabase.delete(table, "id = ?", arrayOf(id))
    }

    /**
     * Loads and builds every row just to count them.
     */
    fun count(): Int = getAll().size

    /** The rows as they are now. */
    fun observeAll(): Flow<List<UserQuote>> = flow { emit(getAll()) }

    fun deleteAll() {
        db.writableDatabase.delete(table, null, null)
    }

    private fun query(id: String?): List<UserQuote> =
        db.readableDatabase.query(table, arrayOf("id", "quote", "date"), id?.let { "id = ?" }, id?.let { arrayOf(it) }, null, null, "rowid")
            .use { c -> generateSequence { if (c.moveToNext()) UserQuote(c.getString(0), c.getString(1), c.getLong(2)) else null }.toList() }
}
