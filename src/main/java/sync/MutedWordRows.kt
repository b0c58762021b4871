/*
 * Turns a word into a new pending muted-word row. Each call gets a fresh random UUID and the type
 * string "word".
 */
package sync

import entity.UserMutedWordEntity
import java.util.UUID

/** Muted content as the account's muted-word rows. */
object MutedWordRows {
    fun fromWord(word: String): UserMutedWordEntity = UserMutedWordEntity(UUID.randomUUID(), word, "word", null, syncStatus = "pending")
}
