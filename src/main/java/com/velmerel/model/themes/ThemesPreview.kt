/*
 * Catalogue preview data. Sections and filters share the SectionPreview shape and name themes by
 * id rather than holding them. Mixes add a sticky flag, an average colour number and a cover.
 * Every list but themes defaults to empty, and a cover defaults to an empty url on black.
 */
package com.velmerel.model.themes

/** The picture a theme or mix is shown with in the catalogue. */
data class ThemeCover(val url: String = "", val color: String = "#000000") : java.io.Serializable

/** The themes catalogue: its themes, its sections and filters (theme ids by section) and its mixes. */
data class ThemesPreview(
    val themes: List<Theme>,
    val sections: List<SectionPreview> = emptyList(),
    val filters: List<SectionPreview> = emptyList(),
    val mixes: List<MixPreview> = emptyList(),
) {
    data class SectionPreview(val sectionId: String, val name: String, val themeIds: List<String>)

    data class MixPreview(
        val sectionId: String,
        val mixName: String,
        val themeIds: List<String>,
        val sticky: Boolean = false,
        val averageColor: Int = 0,
        val cover: ThemeCover = ThemeCover(),
    )
}
