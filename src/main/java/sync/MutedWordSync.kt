/*
 * Saves each muted word locally before queueing its create, so if queueing throws, the local row
 * already exists.
 */
package sync

import app.sync.PendingOperationEnqueuer
import database.MutedWordDao
import entity.UserMutedWordEntity

/** Muted words kept on this device, each queued for the account. */
class MutedWordSync(private val mutedWordPort: MutedWordDao, private val enqueuer: PendingOperationEnqueuer) {
    fun addMutedWords(word: UserMutedWordEntity) {
        mutedWordPort.insert(word)
        enqueuer.enqueueCreateMutedWord(word)
    }
}
