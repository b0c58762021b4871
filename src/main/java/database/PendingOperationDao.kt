/*
 * Queues operations meant for the account in pending_operation and hands them back in order.
 * insert stores the enum names as text with the owning user id; getAll reads every row, whatever
 * its user, oldest id first, and turns the names back into enums; rows are deleted by id one at a
 * time, and deleteOtherUsers clears the rows of other users.
 */
package database

import android.content.ContentValues
import operation.EntityType
import operation.OperationType

/** A queued operation: what to do to which account row, with its JSON payload. */
data class PendingOperation(
    val id: Long,
    val operationType: OperationType,
    val entityType: EntityType,
    val entityId: String,
    val parametersJson: String,
)

/** The pending_operation table of [AppDatabase], oldest operation first. */
class PendingOperationDao(private val db: AppDatabase) {

    fun insert(operationType: OperationType, entityType: EntityType, entityId: String, parametersJson: String, userId: Long?) {
        val values = ContentValues().apply {
            // Stored by name, so a renamed or removed constant makes valueOf in getAll throw
            // IllegalArgumentException for rows already queued.
            put("operation_type", operationType.name)
            put("entity_type", entityType.name)
            put("entity_id", entityId)
            put("parameters_json", parametersJson)
            put("user_id", userId)
        }
        db.writableDatabase.insert("pending_operation", null, values)
    }

    fun getAll(): List<PendingOperation> =
        db.readableDatabase.query(
            "pending_operation", arrayOf("id", "operation_type", "entity_type", "entity_id", "parameters_json"),
            null, null, null, null, "id"
        ).use { c ->
            generateSequence {
                if (c.moveToNext()) {
                    // user_id is not read back, so a PendingOperation carries no owner.
                    PendingOperation(c.getLong(0), OperationType.valueOf(c.getString(1)), EntityType.valueOf(c.getString(2)), c.getString(3), c.getString(4))
                } else null
            }.toList()
        }

    fun delete(id: Long) {
        db.writableDatabase.delete("pending_operation", "id = ?", arrayOf(id.toString()))
    }

    /** Drops the operations queued under any user other than the two given. */
    fun deleteOtherUsers(currentUserId: Long, ownUsers: Long) {
        // The IS NULL branch is needed because NOT IN never matches NULL; with ids 7 and 9, rows
        // of users 7 and 9 stay and all others, ownerless ones included, go.
        db.writableDatabase.delete("pending_operation", "user_id IS NULL OR user_id NOT IN (?, ?)", arrayOf(currentUserId.toString(), ownUsers.toString()))
    }
}
