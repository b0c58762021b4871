// Stand-in for the repositories of the account's Supabase tables that the session migration writes (user_quotes_v2,
// user_own_quotes, user_collections and their quote links, the two favourite tables, user_muted_words): each save
// keeps the row in the in-memory backend (SupabaseBackend), keyed by its id, and a new collection gets the next id.
// The own-quote repository also keeps own quotes on the device, through its DAO.
package supabase

import com.velmerel.model.UserQuote
import database.UserQuoteDao
import entity.CollectionEntity
import entity.UserMutedWordEntity
import entity.UserOwnQuoteCollectionEntity
import entity.UserOwnQuoteEntity
import entity.UserQuoteCollectionEntity
import entity.UserQuoteEntity
import operation.EntityType
import org.json.JSONObject

private fun put(type: EntityType, id: String, vararg fields: Pair<String, Any?>) {
    SupabaseBackend.table(type)[id] = JSONObject(fields.toMap()).toString()
}

class QuoteRepository(@Suppress("UNUSED_PARAMETER") quoteDao: UserQuoteDao) {
    fun save(entity: UserQuoteEntity, syncedAt: Long) =
        put(EntityType.USER_QUOTE, entity.id.toString(), "quote_id" to entity.quoteId.toString(), "content" to entity.content, "synced_at" to syncedAt)
}

class OwnQuoteRepository(private val ownQuoteDao: UserQuoteDao) {
    fun add(quote: UserQuote) = ownQuoteDao.insert(quote)

    fun save(entity: UserOwnQuoteEntity, syncedAt: Long) =
        put(EntityType.USER_OWN_QUOTE, entity.id.toString(), "id" to entity.id.toString(), "content" to entity.content, "synced_at" to syncedAt)
}

class CollectionEntityRepository {
    fun save(entity: CollectionEntity, syncedAt: Long): CollectionEntity {
        val saved = entity.copy(id = SupabaseBackend.table(EntityType.COLLECTION).size + 1L)
        put(EntityType.COLLECTION, saved.id.toString(), "name" to saved.name, "synced_at" to syncedAt)
        return saved
    }
}

class QuoteCollectionRepository {
    fun save(entity: UserQuoteCollectionEntity) =
        put(EntityType.USER_QUOTE_COLLECTION, "${entity.collectionId}/${entity.quoteId}", "collectionId" to entity.collectionId)
}

class OwnQuoteCollectionRepository {
    fun save(entity: UserOwnQuoteCollectionEntity) =
        put(EntityType.USER_OWN_QUOTE_COLLECTION, "${entity.collectionId}/${entity.ownQuoteId}", "collectionId" to entity.collectionId)
}

class FavoriteQuoteRepository {
    fun addFavorite(quoteId: Long) = put(EntityType.USER_QUOTE_FAVORITE, quoteId.toString())
}

class OwnQuoteFavoriteRepository {
    fun addFavorite(ownQuoteId: String) = put(EntityType.USER_OWN_QUOTE_FAVORITE, ownQuoteId)
}

class MutedWordRepository {
    fun save(entity: UserMutedWordEntity, syncedAt: Long) = put(
        EntityType.USER_MUTED_CONTENT, entity.id.toString(),
        "content" to entity.content, "type" to entity.type, "source" to entity.source, "remote_id" to entity.remoteId, "synced_at" to syncedAt
    )
}
