// Stand-in for the Supabase backend of the signed-in account: keeps the account's rows in memory, one table per
// entity type (row id -> JSON payload), applies the operations the app sends from its queue and answers its reads.
package supabase

import com.velmerel.model.UserQuote
import operation.EntityType
import operation.OperationType
import org.json.JSONObject

object SupabaseBackend {
    val tables: MutableMap<EntityType, LinkedHashMap<String, String>> = mutableMapOf()

    fun table(type: EntityType): LinkedHashMap<String, String> = tables.getOrPut(type) { linkedMapOf() }
}

/** Receives queued operations: a create or update writes the row, a delete removes it. */
class SyncApi {
    fun apply(operationType: OperationType, entityType: EntityType, entityId: String, parametersJson: String) {
        val table = SupabaseBackend.table(entityType)
        if (operationType == OperationType.DELETE) table.remove(entityId) else table[entityId] = parametersJson
    }
}

/** The account's favourites: the app reads them from the device and sends its changes through [SyncApi]. */
class FavoritesApi

/** The account's own quotes. */
class OwnQuotesApi {
    private val rows get() = SupabaseBackend.table(EntityType.USER_OWN_QUOTE)

    fun fetch(): List<UserQuote> = rows.map { (id, json) -> UserQuote(id, JSONObject(json).getString("content")) }

    fun contains(id: String): Boolean = id in rows
}
