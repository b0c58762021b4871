package common

import com.google.gson.Gson
import com.velmerel.model.Category

/** A chosen set of categories as one JSON extra, and back. */
object MixSerializer {
    fun serialize(mixReps: List<Category>): String = Gson().toJson(mixReps)

    fun deserialize(json: String?): List<Category> =
        json?.let { Gson().fromJson(it, Array<Category>::class.java)?.toList() }.orEmpty()
}
