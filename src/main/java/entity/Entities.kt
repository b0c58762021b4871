package entity

import java.time.OffsetDateTime
import java.util.UUID

/** Rows of the account's tables, as rebuilt from queued operations. */
data class CollectionEntity(val id: Long, val name: String, val updatedAt: OffsetDateTime, val userAppId: Long, val syncStatus: String)

data class UserOwnQuoteCollectionEntity(val id: Long, val collectionId: Long, val ownQuoteId: UUID, val syncedAt: OffsetDateTime, val syncStatus: String)

data class UserOwnQuoteEntity(val id: UUID, val content: String, val updatedAt: OffsetDateTime, val syncStatus: String, val userAppId: Long)

data class UserMutedWordEntity(
    val id: UUID,
    val content: String,
    val type: String,
    val source: String?,
    val syncedAt: OffsetDateTime,
    val userAppId: Long,
    val syncStatus: String,
)

data class UserQuoteEntity(val id: Long, val quoteId: UUID, val content: String, val updatedAt: OffsetDateTime, val syncStatus: String, val userAppId: Long)

data class UserQuoteCollectionEntity(val id: Long, val collectionId: Long, val quoteId: Long, val syncedAt: OffsetDateTime, val syncStatus: String)
