/*
 * Plain data rows for collections, own quotes, saved quotes, muted words and their links to
 * collections, each carrying a sync status and a timestamp.
 */
package entity

import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID

/** Rows of the account's tables, as rebuilt from queued operations. */
data class CollectionEntity(val id: Long, val name: String, val updatedAt: OffsetDateTime, val syncStatus: String, val userAppId: Long)

/**
 * Links an own quote, keyed by UUID, to a collection that is keyed by Long.
 */
data class UserOwnQuoteCollectionEntity(val id: Long, val ownQuoteId: UUID, val collectionId: Long, val syncedAt: OffsetDateTime, val syncStatus: String)

data class UserOwnQuoteEntity(val id: UUID, val content: String, val updatedAt: OffsetDateTime, val syncStatus: String, val userAppId: Long)

/**
 * syncedAt defaults to the current UTC time when the object is built, and userAppId defaults to 0,
 * so a row rebuilt from storage must pass both explicitly.
 */
data class UserMutedWordEntity(
    val id: UUID,
    val content: String,
    val type: String,
    val source: String?,
    val syncedAt: OffsetDateTime = OffsetDateTime.now(ZoneOffset.UTC),
    val userAppId: Long = 0,
    val syncStatus: String,
    val remoteId: Long? = null,
)

data class UserQuoteEntity(val id: Long, val quoteId: UUID, val content: String, val updatedAt: OffsetDateTime, val syncStatus: String, val userAppId: Long)

/**
 * quoteId is a Long here, unlike the UUID quoteId of UserQuoteEntity.
 */
data class UserQuoteCollectionEntity(val id: Long, val quoteId: Long, val collectionId: Long, val syncedAt: OffsetDateTime, val syncStatus: String)
