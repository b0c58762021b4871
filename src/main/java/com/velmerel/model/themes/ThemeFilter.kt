/*
 * Data for theme filters. Each ThemeFilter pairs an id, a name and an optional text colour with a
 * FilterBackground of type and value. ThemeFiltersPreview groups filters under a section name
 * together with a list of theme ids.
 */
package com.velmerel.model.themes

import com.velmerel.model.BackgroundType

data class FilterBackground(val type: BackgroundType, val value: String)

/** A theme look offered as a filter: id, name, text colour and background. */
data class ThemeFilter(val id: String, val name: String, val color: String? = null, val background: FilterBackground)

/** A section of filters shown together in the themes preview. */
data class ThemeFiltersPreview(
    val id: String,
    val themeIds: List<String>,
    val filters: ArrayList<ThemeFilter>,
    val sectionName: String,
)
