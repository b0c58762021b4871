/*
 * Three small table wrappers over AppDatabase: muted words, named collections, and the links from
 * a collection to quote ids in one of two link tables. Reads are ordered by rowid or id, so
 * results come back in insertion order, and observeAll emits one snapshot per collection rather
 * than following later writes.
 */
package database

import android.content.ContentValues
import entity.UserMutedWordEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.UUID

/** The muted words kept on this device. */
class MutedWordDao(private val db: AppDatabase) {
    fun insert(word: UserMutedWordEntity) {
        val values = ContentValues().apply {
            // Stored as the UUID's text form, which observeAll parses back with UUID.fromString.
            put("id", word.id.toString())
            put("content", word.content)
            put("type", word.type)
            put("source", word.source)
        }
        // Plain insert: a word whose id is already stored is not replaced, and the call returns -1
        // instead of throwing.
        db.writableDatabase.insert("muted_word", null, values)
    }

    /** The rows as they are now. */
    fun observeAll(): Flow<List<UserMutedWordEntity>> = flow {
        // The table has no sync column, so every row read is marked pending.
        emit(db.readableDatabase.query("muted_word", arrayOf("id", "content", "type", "source"), null, null, null, null, "rowid").use { c ->
            generateSequence { if (c.moveToNext()) UserMutedWordEntity(UUID.fromString(c.getString(0)), c.getString(1), c.getString(2), c.getString(3), syncStatus = "pending") else null }.toList()
        })
    }
}

/** A collection kept on this device. */
data class CollectionRow(val id: Long, val name: String)

class CollectionDao(private val db: AppDatabase) {
    /** Adds a collection; returns its id. */
    fun insert(name: String): Long = db.writableDatabase.insert("collection", null, ContentValues().apply { put("name", name) })

    fun getAll(): List<CollectionRow> = query(null)

    /**
     * Names are not unique in the table, so with duplicates the row with the lowest id is
     * returned.
     */
    fun findByName(name: String): CollectionRow? = query(name).firstOrNull()

    fun deleteAll() {
        db.writableDatabase.delete("collection", null, null)
    }

    /**
     * A null name drops both the selection and its arguments, selecting every row.
     */
    private fun query(name: String?): List<CollectionRow> =
        db.readableDatabase.query("collection", arrayOf("id", "name"), name?.let { "name = ?" }, name?.let { arrayOf(it) }, null, null, "id")
            .use { c -> generateSequence { if (c.moveToNext()) CollectionRow(c.getLong(0), c.getString(1)) else null }.toList() }
}

/** Links from collections to the ids of the quotes they hold. */
class CollectionQuoteDao(private val db: AppDatabase, private val table: String) {
    /**
     * No check for an existing pair, so inserting it twice makes quoteIds list the quote twice.
     */
    fun insert(collectionId: Long, quoteId: String) {
        db.writableDatabase.insert(table, null, ContentValues().apply { put("collection_id", collectionId); put("quote_id", quoteId) })
    }

    fun quoteIds(collectionId: Long): List<String> =
        db.readableDatabase.query(table, arrayOf("quote_id"), "collection_id = ?", arrayOf(collectionId.toString()), null, null, "rowid")
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    fun deleteAll() {
        db.writableDatabase.delete(table, null, null)
    }
}
