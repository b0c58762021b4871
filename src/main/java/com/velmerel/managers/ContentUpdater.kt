/*
 * Each category's quotes are read from an asset file and replace that category's rows through the
 * content DAO. The file list merges each source's url with the Mood and ReframeThougts files, and
 * those two win on a shared key. The version is saved last, so a failure earlier leaves it old,
 * and Quotes runs the update again at the next start.
 */
package com.velmerel.managers

import app.model.CategoryKind
import app.session.AppDependencies
import com.google.gson.Gson
import com.velmerel.model.UserQuote

/** Reloads the bundled content (each category's quotes, sources and seasonal categories) and records the data version it gives. */
object ContentUpdater {
    const val DATA_VERSION = 1

    /** The app's own kinds that the categories screen opens as a feed, with their content files. */
    private val OWN_CONTENT = listOf(CategoryKind.Mood, CategoryKind.ReframeThougts).associate { it.key to "${it.key}.json" }

    fun update() {
        val context = ServiceLocator.context
        val dao = AppDependencies.database().contentDao()
        (ContentDataStore.loadSources(context).mapValues { it.value.url } + OWN_CONTENT).forEach { (categoryId, file) ->
            val quotes = context.assets.open(file).use { Gson().fromJson(it.reader(), Array<UserQuote>::class.java).toList() }
            dao.replace(categoryId, quotes)
        }
        ContentDataStore.loadSeasonalCategories(context)
        ContentDataStore.setDataVersion(DATA_VERSION)
    }
}
