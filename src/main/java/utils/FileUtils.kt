/*
 * Copies streams into files and converts string lists to and from JSON array text in preferences.
 */
package utils

import android.content.SharedPreferences
import org.json.JSONArray
import java.io.File
import java.io.InputStream

object FileUtils {
    fun writeToFile(input: InputStream, file: File) {
        // Both streams are closed even when the copy fails.
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
    }
}

object ListUtils {
    /** A JSON array of strings; empty for a missing or unreadable value. */
    fun parseStringList(raw: String?): List<String> = runCatching {
        val array = JSONArray(raw!!)
        List(array.length()) { array.getString(it) }
    }.getOrDefault(emptyList())

    fun <T> toArrayList(list: List<T>): ArrayList<T> = ArrayList(list)
}

object PreferenceUtils {
    fun putStringList(editor: SharedPreferences.Editor, key: String, list: List<String>) {
        // Writes the text that parseStringList reads back; the caller still has to apply or commit
        // the editor.
        editor.putString(key, JSONArray(list).toString())
    }
}
