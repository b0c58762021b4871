/*
 * Downloads the theme catalogue JSON for an origin and passes its themes and its map of category
 * to theme ids to ThemesRepository. The request is a blocking OkHttp call moved onto
 * Dispatchers.IO, and Gson parses the body. Any failure throws before the repository is touched.
 */
package com.velmerel.themes

import assets.AssetSource
import assets.AssetType
import assets.AssetUrlBuilder
import com.velmerel.model.Theme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import serialization.GsonProvider
import themes.ThemesRepository
import java.io.IOException

/** The theme catalogue on the theme-asset server ("<origin>.json": the themes and each category's theme ids). */
class RemoteThemesDatasource(private val repository: ThemesRepository, private val client: OkHttpClient) {
    private class Catalogue(val themes: List<Theme>?, val categories: Map<String, List<String>>?)

    /** Fetches the catalogue and hands it to the repository; throws when it cannot be had. */
    suspend fun fetchThemes(origin: String) = withContext(Dispatchers.IO) {
        /**
         * For origin "themes" the asset path is "themes.json"; AssetUrlBuilder turns it into the
         * URL.
         */
        val url = AssetUrlBuilder.build(AssetSource.Remote("$origin.json", AssetType.Catalogue)).toString()
        /**
         * execute blocks, hence the IO dispatcher. use closes the response even when the code
         * inside throws.
         */
        client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Themes catalogue: HTTP ${response.code}")
            val catalogue = GsonProvider.getGson().fromJson(response.body!!.charStream(), Catalogue::class.java)
            // Gson leaves absent keys null, so a catalogue without themes or categories updates
            // the repository with empty ones.
            repository.update(catalogue.themes.orEmpty(), catalogue.categories.orEmpty())
        }
    }
}
