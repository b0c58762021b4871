package entities

import androidx.annotation.DrawableRes

/** The kinds of chip on the themes screen's filter row. */
enum class FilterOptionType { Create, Free, Section, Recent, Random }

/** One filter chip: its kind, title, optional icon and, for a section, the section's id. */
data class FilterOption(
    val type: FilterOptionType,
    val title: String,
    @DrawableRes val icon: Int? = null,
    val sectionName: String? = null,
)
