package Tb

import entity.UserMutedWordEntity
import java.util.UUID

/** Muted content as the account's muted-word rows. */
object AnimatedStateHolder {
    fun serialize(word: String): UserMutedWordEntity = UserMutedWordEntity(UUID.randomUUID(), word, "word", null, syncStatus = "pending")
}
