/*
 * Hands out one shared Gson and the Json instance kept by JsonProvider.
 */
package serialization

import com.google.gson.Gson
import kotlinx.serialization.json.Json

object GsonProvider {
    private val gson = Gson()

    fun getGson(): Gson = gson
}

object JsonFormat {
    fun json(): Json = JsonProvider.instance()
}
