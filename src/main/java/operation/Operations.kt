/*
 * Names the kind of change, and the account table it touches, that a queued operation records.
 */
package operation

/** What a queued operation does to its row. */
enum class OperationType { CREATE, UPDATE, DELETE }

/** The account table a queued operation touches. */
enum class EntityType {
    USER_QUOTE,
    COLLECTION,
    USER_MUTED_CONTENT,
    USER_OWN_QUOTE,
    USER_QUOTE_COLLECTION,
    USER_OWN_QUOTE_COLLECTION,
    USER_QUOTE_FAVORITE,
    USER_OWN_QUOTE_FAVORITE,
}
