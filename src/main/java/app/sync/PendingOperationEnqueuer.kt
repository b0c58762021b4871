/*
 * Turns local edits to quotes, own quotes, collections, muted words, favorites and
 * quote-to-collection links into pending operations for the repository. Each operation has an
 * operation type, an entity type, an entity ID and a JSON parameter string. An edit is queued only
 * while the session reports LOGGED_ACTIVE. The private to*Json builders write the parameter
 * strings, and the public parse*Params methods read strings with the same keys back into entities.
 * Parsing stamps the current UTC time and a fixed sync status instead of reading them from the
 * JSON, and any parse failure is logged and rethrown as IllegalArgumentException.
 */
package app.sync

import util.toFavoriteIdLong

import app.session.LoginState
import app.session.Tracker

import com.velmerel.model.Collection
import com.velmerel.model.UserQuote

import entity.CollectionEntity
import entity.UserMutedWordEntity
import entity.UserOwnQuoteCollectionEntity
import entity.UserOwnQuoteEntity
import entity.UserQuoteCollectionEntity
import entity.UserQuoteEntity

import operation.EntityType
import operation.OperationType

import repository.PendingOperationRepository

import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID

import org.json.JSONObject

import utils.AppLogger

/**
 * The only state is the repository; each enqueue method reads the login state at the moment it is
 * called rather than caching it.
 */
class PendingOperationEnqueuer(
    private val pendingOperationRepository: PendingOperationRepository
) {

    /**
     * Forwards both user IDs unchanged to the repository's purge, with no login-state check,
     * unlike the enqueue methods.
     */
    suspend fun purgeOperations(currentUserId: Long, ownUsers: Long) {
        pendingOperationRepository.purge(currentUserId, ownUsers)
    }

    //region Logica de soporte

    fun parseCollectionParams(parametersJson: String): CollectionEntity {
        // Any failure inside the try is logged and rethrown as IllegalArgumentException, such as a
        // string that is not JSON or a missing name key, so callers handle one exception type;
        // every parse method below follows this pattern.
        return try {
            val json = JSONObject(parametersJson)
            // Only name comes from the JSON, matching what toCollectionEntityJson writes; id is 0,
            // and the user comes from the session, or 0 when the session has no user ID.
            CollectionEntity(
                id = 0,
                name = json.getString("name"),
                updatedAt = OffsetDateTime.now(ZoneOffset.UTC),
                userAppId = Tracker.SessionLogger.getUserId() ?: 0,
                syncStatus = "synced"
            )
        } catch (e: Exception) {
            // Only the original message reaches the log; the thrown exception carries the raw
            // parameter text, not the original exception as its cause.
            AppLogger.error("SyncPendingOperationsWorker", "❌ Error parseando UserCollection parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }

    fun parseCollectionUpdateParams(parametersJson: String, entityId: String): CollectionEntity {
        return try {
            val json = JSONObject(parametersJson)
            // Like parseCollectionParams, but id comes from the operation's entity ID; a value
            // such as "abc" makes toLong throw NumberFormatException, which the catch turns into
            // IllegalArgumentException.
            CollectionEntity(
                name = json.getString("name"),
                id = entityId.toLong(),
                updatedAt = OffsetDateTime.now(ZoneOffset.UTC),
                userAppId = Tracker.SessionLogger.getUserId() ?: 0,
                syncStatus = "synced"
            )
        } catch (e: Exception) {
            AppLogger.error("SyncPendingOperationsWorker", "❌ Error parseando UserCollection UPDATE parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }

    fun parseOwnQuoteCollectionParams(parametersJson: String, entityId: String): UserOwnQuoteCollectionEntity {
        return try {
            val json = JSONObject(parametersJson)
            // collectionId is the key toCollectionJson writes; an entity ID that is not a valid
            // UUID fails here and is rethrown. Unlike the other entities, this link starts as
            // pending rather than synced.
            UserOwnQuoteCollectionEntity(
                id = 0,
                collectionId = json.getLong("collectionId"),
                ownQuoteId = UUID.fromString(entityId),          // el entity_id de la operación es el own_quote_id
                syncedAt = OffsetDateTime.now(ZoneOffset.UTC),
                syncStatus = "pending"
            )
        } catch (e: Exception) {
            AppLogger.error("SyncPendingOperationsWorker", "❌ Error parseando UserOwnQuoteCollection parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }

    fun parseOwnQuoteParams(parametersJson: String): UserOwnQuoteEntity {
        return try {
            val json = JSONObject(parametersJson)
            // Expects the id and content keys written by toUserOwnQuoteJson, and id must parse as
            // a UUID.
            UserOwnQuoteEntity(
                id = UUID.fromString(json.getString("id")),
                content = json.getString("content"),
                updatedAt = OffsetDateTime.now(ZoneOffset.UTC),
                syncStatus = "synced",
                userAppId = Tracker.SessionLogger.getUserId() ?: 0
            )
        } catch (e: Exception) {
            AppLogger.error("SyncPendingOperationsWorker", "❌ Error parseando UserOwnQuote parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }


    /**
     * id and quoteId are placed inside quotes without escaping, while content goes through
     * JSONObject.quote, which adds the quotes and escapes; content He said "hi" becomes
     * "content":"He said \"hi\"". parseQuoteParams reads these three keys.
     */
    private fun toUserQuoteJson(quote: UserQuote): String = buildString {
        append("{")
        append("\"id\":\"${quote.id}\",")
        append("\"quoteId\":\"${quote.idQuote()}\",")
        append("\"content\":${JSONObject.quote(quote.quote)}")
        append("}")
    }

    /**
     * Same shape as toUserOwnQuoteJson's sibling above but without quoteId; create and update of
     * own quotes both send it, and parseOwnQuoteParams reads it.
     */
    private fun toUserOwnQuoteJson(quote: UserQuote): String = buildString {
        append("{")
        append("\"id\":\"${quote.id}\",")
        append("\"content\":${JSONObject.quote(quote.quote)}")
        append("}")
    }


    /**
     * Carries only the collection id, written without quotes as a bare JSON value;
     * parseQuoteCollectionParams and parseOwnQuoteCollectionParams read it with getLong.
     */
    private fun toCollectionJson(collection: Collection): String {
        return buildString {
            append("{")
            append("\"collectionId\":${collection.id}")
            append("}")
        }
    }

    /**
     * Only the name is sent, since the collection id travels separately as the operation's entity
     * ID.
     */
    private fun toCollectionEntityJson(collectionEntity: CollectionEntity): String {
        return buildString {
            append("{")
            append("\"name\":${JSONObject.quote(collectionEntity.name)}")
            append("}")
        }
    }

    private fun toMutedWordJson(userMutedWordEntity: UserMutedWordEntity): String {
        return buildString {
            append("{")
            append("\"id\":\"${userMutedWordEntity.id}\",")
            append("\"content\":${JSONObject.quote(userMutedWordEntity.content)},")
            append("\"type\":\"${userMutedWordEntity.type}\",")
            // A null source is written as an empty string, so the parser receives "" whether the
            // source was null or empty.
            append("\"source\":${JSONObject.quote(userMutedWordEntity.source ?: "")},")
            // user_app_id is written unquoted, and parseMutedWordParams takes the owner from this
            // field rather than from the session.
            append("\"user_app_id\":${userMutedWordEntity.userAppId}")
            append("}")
        }
    }

    fun parseMutedWordParams(parametersJson: String): UserMutedWordEntity {
        return try {
            val json = JSONObject(parametersJson)
            // optString lets source be absent and defaults it to an empty string, matching the
            // empty value toMutedWordJson writes for a null source.
            UserMutedWordEntity(
                id = UUID.fromString(json.getString("id")),
                content = json.getString("content"),
                type = json.getString("type"),
                source = json.optString("source", ""),
                syncedAt = OffsetDateTime.now(ZoneOffset.UTC),
                userAppId = json.getLong("user_app_id"),
                syncStatus = "synced"
            )
        } catch (e: Exception) {
            AppLogger.error("SyncPendingOperationsWorker", "❌ Error parseando UserMutedWord parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }

    fun parseQuoteParams(parametersJson: String): UserQuoteEntity {
        return try {
            val json = JSONObject(parametersJson)

            // id goes through toFavoriteIdLong and quoteId must be a UUID; a failure in either
            // lands in the catch and is rethrown.
            UserQuoteEntity(
                id = json.getString("id").toFavoriteIdLong(),
                quoteId = UUID.fromString(json.getString("quoteId")),
                content = json.getString("content"),
                updatedAt = OffsetDateTime.now(ZoneOffset.UTC),
                syncStatus = "synced",
                userAppId = Tracker.SessionLogger.getUserId() ?: 0
            )
        } catch (e: Exception) {
            AppLogger.error("SyncPendingOperationsWorker", "❌ Error parseando UserQuote parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }

    fun parseQuoteCollectionParams(parametersJson: String, entityId: String): UserQuoteCollectionEntity {
        return try {
            val json = JSONObject(parametersJson)
            // Counterpart of parseOwnQuoteCollectionParams for regular quotes: the quote comes
            // from the entity ID through toFavoriteIdLong instead of UUID.fromString, and the
            // status again starts as pending.
            UserQuoteCollectionEntity(
                id = 0,
                collectionId = json.getLong("collectionId"),
                quoteId = entityId.toFavoriteIdLong(),
                syncedAt = OffsetDateTime.now(ZoneOffset.UTC),
                syncStatus = "pending"
            )
        } catch (e: Exception) {
            AppLogger.error("SyncPendingOperationsWorker", "❌ Error parseando UserQuoteCollection parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }

    //endregion

    fun enqueueCreateUserQuote(quote: UserQuote) {
        // The call returns without queuing anything unless the session is LOGGED_ACTIVE; the same
        // guard opens every enqueue method below.
        val loginState = Tracker.SessionLogger.getLoginState()
        if (loginState == LoginState.LOGGED_ACTIVE) {
            val params = toUserQuoteJson(quote)
            // The quote's id is both the entity ID and the id field in the payload, which also
            // carries quoteId and content for parseQuoteParams.
            pendingOperationRepository.enqueue(
                operationType = OperationType.CREATE,
                entityType = EntityType.USER_QUOTE,
                entityId = quote.id,
                parametersJson = params
            )
        }
    }

    fun enqueueCreateCollectionFromBackUp(collectionEntity: CollectionEntity) {
        val loginState = Tracker.SessionLogger.getLoginState()
        if (loginState == LoginState.LOGGED_ACTIVE) {
            // The numeric id becomes the entity ID as text, while the parameters hold only the
            // name.
            val params = toCollectionEntityJson(collectionEntity)
            pendingOperationRepository.enqueue(
                operationType = OperationType.CREATE,
                entityType = EntityType.COLLECTION,
                entityId = collectionEntity.id.toString(),
                parametersJson = params
            )
        }
    }

    fun enqueueDeleteCollection(collection: Collection) {
        val loginState = Tracker.SessionLogger.getLoginState()
        if (loginState == LoginState.LOGGED_ACTIVE) {
            // Deletes send an empty JSON object; the entity type and ID alone identify what to
            // remove.
            pendingOperationRepository.enqueue(
                operationType = OperationType.DELETE,
                entityType = EntityType.COLLECTION,
                entityId = collection.id,
                parametersJson = "{}"
            )
        }
    }

    fun enqueueCreateMutedWord(muteContent: UserMutedWordEntity) {
        val loginState = Tracker.SessionLogger.getLoginState()
        if (loginState == LoginState.LOGGED_ACTIVE) {
            val params = toMutedWordJson(muteContent)
            // The muted word's UUID serves as the entity ID and also appears as the id field in
            // the payload.
            pendingOperationRepository.enqueue(
                operationType = OperationType.CREATE,
                entityType = EntityType.USER_MUTED_CONTENT,
                entityId = muteContent.id.toString(),
                parametersJson = params
            )
        }
    }

    fun enqueueDeleteMutedWord(muteContentId: String) {
        val loginState = Tracker.SessionLogger.getLoginState()
        if (loginState == LoginState.LOGGED_ACTIVE) {
            // The ID arrives already as a string, so it is passed through without conversion.
            pendingOperationRepository.enqueue(
                operationType = OperationType.DELETE,
                entityType = EntityType.USER_MUTED_CONTENT,
                entityId = muteContentId,
                parametersJson = "{}"
            )
        }
    }

    fun enqueueCreateOwnQuote(quote: UserQuote) {
        val loginState = Tracker.SessionLogger.getLoginState()
        if (loginState == LoginState.LOGGED_ACTIVE) {
            val params = toUserOwnQuoteJson(quote)
            // Own quotes are queued with the own-quote entity type and the shorter payload without
            // quoteId.
            pendingOperationRepository.enqueue(
                operationType = OperationType.CREATE,
                entityType = EntityType.USER_OWN_QUOTE,
                entityId = quote.id,
                parametersJson = params
            )
        }
    }

    fun enqueueUpdateOwnQuote(quote: UserQuote) {
        val loginState = Tracker.SessionLogger.getLoginState()
        if (loginState == LoginState.LOGGED_ACTIVE) {
            // Update sends the same payload as create; only the operation type differs, so the
            // payload has the same keys in both cases.
            val params = toUserOwnQuoteJson(quote)
            pendingOperationRepository.enqueue(
                operationType = OperationType.UPDATE,
                entityType = EntityType.USER_OWN_QUOTE,
                entityId = quote.id,
                parametersJson = params
            )
        }
    }

    fun enqueueDeleteOwnQuote(quote: UserQuote) {
        val loginState = Tracker.SessionLogger.getLoginState()
        if (loginState == LoginState.LOGGED_ACTIVE) {
            // No payload is needed because the entity ID names the own quote to delete.
            pendingOperationRepository.enqueue(
                operationType = OperationType.DELETE,
                entityType = EntityType.USER_OWN_QUOTE,
                entityId = quote.id,
                parametersJson = "{}"
            )
        }
    }

    fun enqueueUpdateCollection(collection: CollectionEntity) {
        val loginState = Tracker.SessionLogger.getLoginState()
        if (loginState == LoginState.LOGGED_ACTIVE) {
            // Update reuses the create payload; parseCollectionUpdateParams pairs that name with
            // the entity ID to rebuild the collection with its id.
            val params = toCollectionEntityJson(collection)
            pendingOperationRepository.enqueue(
                operationType = OperationType.UPDATE,
                entityType = EntityType.COLLECTION,
                entityId = collection.id.toString(),
                parametersJson = params
            )
        }
    }

    fun enqueueAddQuoteToCollection(quote: UserQuote, collection: Collection) {
        val loginState = Tracker.SessionLogger.getLoginState()
        if (loginState == LoginState.LOGGED_ACTIVE) {
            val params = toCollectionJson(collection)
            // For a quote with id q1 and a collection with id 7, this queues CREATE on
            // USER_QUOTE_COLLECTION with entity ID q1 and parameters {"collectionId":7}.
            pendingOperationRepository.enqueue(
                operationType = OperationType.CREATE,
                entityType = EntityType.USER_QUOTE_COLLECTION,
                entityId = quote.id,
                parametersJson = params
            )
        }
    }

    fun enqueueRemoveQuoteFromCollection(quote: UserQuote, collection: Collection) {
        val loginState = Tracker.SessionLogger.getLoginState()
        if (loginState == LoginState.LOGGED_ACTIVE) {
            val params = toCollectionJson(collection)
            // Unlike the other deletes, this keeps the collectionId payload, because the entity ID
            // names only the quote and the link also depends on the collection.
            pendingOperationRepository.enqueue(
                operationType = OperationType.DELETE,
                entityType = EntityType.USER_QUOTE_COLLECTION,
                entityId = quote.id,
                parametersJson = params
            )
        }
    }

    fun enqueueAddOwnQuoteToCollection(quote: UserQuote, collection: Collection) {
        val loginState = Tracker.SessionLogger.getLoginState()
        if (loginState == LoginState.LOGGED_ACTIVE) {
            val params = toCollectionJson(collection)
            // Same shape as the regular-quote link, but typed USER_OWN_QUOTE_COLLECTION, so
            // parseOwnQuoteCollectionParams reads the entity ID as a UUID.
            pendingOperationRepository.enqueue(
                operationType = OperationType.CREATE,
                entityType = EntityType.USER_OWN_QUOTE_COLLECTION,
                entityId = quote.id,
                parametersJson = params
            )
        }
    }

    fun enqueueRemoveOwnQuoteFromCollection(quote: UserQuote, collection: Collection) {
        val loginState = Tracker.SessionLogger.getLoginState()
        if (loginState == LoginState.LOGGED_ACTIVE) {
            val params = toCollectionJson(collection)
            // As with regular quotes, removal keeps the collectionId payload to identify which
            // link to drop.
            pendingOperationRepository.enqueue(
                operationType = OperationType.DELETE,
                entityType = EntityType.USER_OWN_QUOTE_COLLECTION,
                entityId = quote.id,
                parametersJson = params
            )
        }
    }

    // ── Favoritos simples (sin payload) ─────────────────────────────────────────

    fun enqueueCreateQuoteFavorite(quote: UserQuote) {
        // Favorites carry no payload; the entity type plus the quote id fully describe the
        // operation.
        if (Tracker.SessionLogger.getLoginState() == LoginState.LOGGED_ACTIVE) {
            pendingOperationRepository.enqueue(
                operationType  = OperationType.CREATE,
                entityType     = EntityType.USER_QUOTE_FAVORITE,
                entityId       = quote.id,
                parametersJson = "{}"
            )
        }
    }

    fun enqueueDeleteQuoteFavorite(quote: UserQuote) {
        if (Tracker.SessionLogger.getLoginState() == LoginState.LOGGED_ACTIVE) {
            // Removing a favorite likewise needs only the quote id.
            pendingOperationRepository.enqueue(
                operationType  = OperationType.DELETE,
                entityType     = EntityType.USER_QUOTE_FAVORITE,
                entityId       = quote.id,
                parametersJson = "{}"
            )
        }
    }

    fun enqueueCreateOwnQuoteFavorite(quote: UserQuote) {
        if (Tracker.SessionLogger.getLoginState() == LoginState.LOGGED_ACTIVE) {
            // Own-quote favorites use their own entity type but the same empty payload.
            pendingOperationRepository.enqueue(
                operationType  = OperationType.CREATE,
                entityType     = EntityType.USER_OWN_QUOTE_FAVORITE,
                entityId       = quote.id,
                parametersJson = "{}"
            )
        }
    }

    fun enqueueDeleteOwnQuoteFavorite(quote: UserQuote) {
        if (Tracker.SessionLogger.getLoginState() == LoginState.LOGGED_ACTIVE) {
            // The delete mirrors the create above, differing only in operation type.
            pendingOperationRepository.enqueue(
                operationType  = OperationType.DELETE,
                entityType     = EntityType.USER_OWN_QUOTE_FAVORITE,
                entityId       = quote.id,
                parametersJson = "{}"
            )
        }
    }

}
