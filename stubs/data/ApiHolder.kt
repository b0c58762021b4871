// Stand-in for the backend's quote-actions API: keeps the registered quote actions in memory.
package data

import com.velmerel.managers.QuoteActionsManager.QuoteActionType
import com.velmerel.model.UserQuote

class QuoteActionsApi {
    val rows: MutableList<Pair<QuoteActionType, UserQuote>> = mutableListOf()
}

object ApiHolder {
    private val api = QuoteActionsApi()

    class Client(private val api: QuoteActionsApi) {
        fun api(): QuoteActionsApi = api
    }

    fun client(): Client = Client(api)
}
