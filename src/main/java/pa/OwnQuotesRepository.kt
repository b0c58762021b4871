package pa

import com.velmerel.model.UserQuote
import store.LocalStore

class OwnQuotesRepository(private val store: LocalStore) {
    fun getOwnQuotes(): List<UserQuote> = store.getAll()
}
