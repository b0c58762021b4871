/*
 * Wraps the pending-operation DAO: enqueue stamps each row with the session's user id, pending and
 * remove read and drop rows one at a time, and purge hands two user ids to the DAO's
 * deleteOtherUsers.
 */
package repository

import app.session.Tracker
import database.AppDatabase
import database.PendingOperation
import database.PendingOperationDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import operation.EntityType
import operation.OperationType

/** The local queue of operations waiting to be sent to the signed-in account. */
class PendingOperationRepository(private val dao: PendingOperationDao) {

    constructor(database: AppDatabase) : this(database.pendingOperationDao())

    /** Queues the operation under the session's user. */
    fun enqueue(operationType: OperationType, entityType: EntityType, entityId: String, parametersJson: String) =
        dao.insert(operationType, entityType, entityId, parametersJson, Tracker.SessionLogger.getUserId())

    /**
     * Runs on the IO dispatcher and suspends the caller until the DAO call returns; the other
     * methods run on the caller's thread.
     */
    suspend fun purge(currentUserId: Long, ownUsers: Long) = withContext(Dispatchers.IO) { dao.deleteOtherUsers(currentUserId, ownUsers) }

    fun pending(): List<PendingOperation> = dao.getAll()

    fun remove(operation: PendingOperation) = dao.delete(operation.id)
}
