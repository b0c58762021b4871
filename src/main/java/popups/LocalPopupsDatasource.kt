/*
 * Reads the popups shipped in the app's assets as a JSON array and turns them into a list.
 */
package popups

import android.content.Context
import com.google.gson.Gson
import com.velmerel.model.Popup

/** The popups bundled with the app (asset popups.json; none when absent). */
class LocalPopupsDatasource(private val context: Context) {
    /**
     * Any failure, such as a missing asset or JSON that does not parse, yields an empty list
     * instead of an exception.
     */
    fun getPopups(): List<Popup> = runCatching {
        context.assets.open("popups.json").reader().use { Gson().fromJson(it, Array<Popup>::class.java).toList() }
    }.getOrDefault(emptyList())
}
