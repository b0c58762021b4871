package assets

import android.net.Uri
import com.velmerel.managers.ServiceLocator
import util.PreferenceStore

enum class AssetType(val folder: String) { Video("videos"), Image("images"), Thumbnail("thumbnails") }

sealed class AssetSource {
    data class Remote(val url: String, val type: AssetType) : AssetSource()
}

/** Download URLs of theme assets, under the theme-asset server named by a setting (this machine by default). */
object AssetUrlBuilder {
    const val KEY_BASE_URL = "pref_theme_assets_urlcom.hrd.lk"

    fun build(source: AssetSource): Uri = when (source) {
        is AssetSource.Remote -> {
            val base = PreferenceStore.sharedPreferences(ServiceLocator.context)
                .getString(KEY_BASE_URL, "http://localhost:8080/themes/")!!
            Uri.parse(base.trimEnd('/') + "/" + source.type.folder + "/" + source.url)
        }
    }
}
