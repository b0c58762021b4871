/*
 * Appends read quotes to a JSON array under one preference key, oldest first, and can drop the
 * whole list at once. A missing key reads as an empty list.
 */
package stores

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.velmerel.model.UserQuote

/** Read quotes kept in preferences, oldest first. */
class LocalQuoteStore(private val prefs: SharedPreferences) {
    fun getAll(): List<UserQuote> =
        Gson().fromJson(prefs.getString(KEY, null), Array<UserQuote>::class.java)?.toList().orEmpty()

    /**
     * Unlike LocalStore.add there is no de-duplication: adding the same quote twice stores two
     * entries.
     */
    fun add(quote: UserQuote) = prefs.edit { putString(KEY, Gson().toJson(getAll() + quote)) }

    fun clear() = prefs.edit { remove(KEY) }

    private companion object {
        const val KEY = "pref_read_quotescom.hrd.lk"
    }
}
