/*
 * Keeps user quotes as one JSON array string under a single preference key. Every call reads or
 * rewrites the whole list. add and remove are read-modify-write steps over getAll, so each id
 * appears at most once and a re-added quote moves to the end.
 */
package store

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.velmerel.model.UserQuote

/** User quotes kept as a JSON list in preferences, one entry per id, in the order they were last added. */
open class LocalStore(private val preferences: SharedPreferences, private val key: String = KEY_OWN_QUOTES) {
    /**
     * A missing key gives Gson a null string, which yields null and then an empty list.
     */
    fun getAll(): List<UserQuote> =
        Gson().fromJson(preferences.getString(key, null), Array<UserQuote>::class.java)?.toList().orEmpty()

    /**
     * Example: stored [a, b], adding a changed a gives [b, a'], the old entry dropped and the new
     * one appended.
     */
    fun add(quote: UserQuote) = save(getAll().filterNot { it.id == quote.id } + quote)

    fun remove(quote: UserQuote) = save(getAll().filterNot { it.id == quote.id })

    fun contains(quote: UserQuote): Boolean = getAll().any { it.id == quote.id }

    fun count(): Int = getAll().size

    /**
     * The KTX edit block applies asynchronously by default, but later reads through the same
     * preferences object already see the new list.
     */
    private fun save(quotes: List<UserQuote>) = preferences.edit { putString(key, Gson().toJson(quotes)) }

    private companion object {
        const val KEY_OWN_QUOTES = "pref_own_quotescom.velmerel.lk"
    }
}
