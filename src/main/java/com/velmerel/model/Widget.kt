package com.velmerel.model

import android.appwidget.AppWidgetManager
import entities.WidgetType

/** A placed home-screen widget and its settings. */
data class Widget(
    val id: Int,
    val type: WidgetType,
    val name: String? = null,
    val categories: ArrayList<String> = ArrayList(),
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
