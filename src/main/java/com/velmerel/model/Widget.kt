/*
 * A widget record that WidgetManager serializes into preferences. theme is looked up on every
 * read: a Single selection whose theme id ThemeManager still lists gives that theme, and any other
 * selection, an unknown id or no selection gives the current theme. typeOf picks custom only for a
 * provider class ending in CustomQuotesWidget.
 */
package com.velmerel.model

import android.appwidget.AppWidgetManager
import com.velmerel.managers.ThemeManager
import entities.WidgetType
import kotlinx.serialization.Serializable
import selection.ThemeSelection

/** A placed home-screen widget and its settings. */
@Serializable
data class Widget(
    val id: Int,
    val type: WidgetType,
    val name: String? = null,
    val categories: ArrayList<String> = ArrayList(),
    val themeSelection: ThemeSelection? = null,
) {
    /** The theme the widget shows: the catalogue theme it was given, else the app's current theme. */
    val theme: Theme
        get() = (themeSelection as? ThemeSelection.Single)?.let { single -> ThemeManager.getThemes().firstOrNull { it.id == single.themeId } }
            ?: ThemeManager.getCurrentTheme()

    companion object {
        // An id with no widget info counts as standard.
        fun typeOf(manager: AppWidgetManager, id: Int): WidgetType =
            if (manager.getAppWidgetInfo(id)?.provider?.className?.endsWith("CustomQuotesWidget") == true) {
                WidgetType.custom
            } else {
                WidgetType.standard
            }
    }
}
