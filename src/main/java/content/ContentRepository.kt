/*
 * Reads the bundled JSON word list once, on first use, and indexes it by lowercased word so
 * findWord ignores case; a missing or unreadable asset leaves the index empty rather than
 * throwing.
 */
package content

import android.content.Context
import com.google.gson.Gson

class Word(val word: String, val definition: String?)

/** The bundled dictionary (asset words.json). */
class ContentRepository(private val context: Context) {
    private val words: Map<String, Word> by lazy {
        runCatching {
            context.assets.open("words.json").reader().use { Gson().fromJson(it, Array<Word>::class.java).toList() }
        }.getOrDefault(emptyList()).associateBy { it.word.lowercase() }
    }

    fun findWord(word: String): Word? = words[word.lowercase()]

    /** Every word, in the file's order. */
    fun allWords(): List<Word> = words.values.toList()
}
