package com.velmerel.model

import android.appwidget.AppWidgetManager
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
    companion object {
        fun typeOf(manager: AppWidgetManager, id: Int): WidgetType =
            if (manager.getAppWidgetInfo(id)?.provider?.className?.endsWith("CustomQuotesWidget") == true) {
                WidgetType.custom
            } else {
                WidgetType.standard
            }
    }
}
