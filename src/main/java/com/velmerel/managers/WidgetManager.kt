package com.velmerel.managers

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.velmerel.model.Widget
import util.PreferenceStore

/** The store of the placed home-screen widgets, kept as JSON in the app's preferences. */
object WidgetManager {
    private const val KEY_WIDGETS = "pref_widgetscom.hrd.lk"
    private val prefs: SharedPreferences get() = PreferenceStore.sharedPreferences(ServiceLocator.context)
    private var cache: List<Widget>? = null

    @get:JvmName("widgets")
    val widgets: List<Widget> get() = getWidgets()

    var widgetDateUpdate: Long
        get() = prefs.getLong("pref_widget_date_updatecom.hrd.lk", 0L)
        set(value) = prefs.edit { putLong("pref_widget_date_updatecom.hrd.lk", value) }

    fun getWidgets(): List<Widget> = cache ?: Gson().fromJson(prefs.getString(KEY_WIDGETS, null), Array<Widget>::class.java)
        ?.toList().orEmpty().also { cache = it }

    fun saveWidgets(widgets: List<Widget>) {
        cache = widgets.toList()
        prefs.edit { putString(KEY_WIDGETS, Gson().toJson(widgets)) }
    }

    fun findWidget(appWidgetId: Int): Widget? = getWidgets().firstOrNull { it.id == appWidgetId }

    fun createWidget(context: Context, manager: AppWidgetManager, appWidgetId: Int): Widget = Widget(
        appWidgetId,
        Widget.typeOf(manager, appWidgetId),
        manager.getAppWidgetInfo(appWidgetId)?.loadLabel(context.packageManager),
    )

    /** Replaces the stored widget with the same id; an unknown widget is added. */
    fun updateWidget(widget: Widget) {
        val widgets = getWidgets()
        saveWidgets(if (widgets.any { it.id == widget.id }) widgets.map { if (it.id == widget.id) widget else it } else widgets + widget)
    }

    /** Asks the widget to redraw. */
    fun refreshWidget(context: Context, widget: Widget) {
        context.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.packageName)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widget.id))
        )
    }

    /** Drops the widgets read into memory, so the next read takes the stored data. */
    fun clearWidgets() {
        cache = null
    }

    fun update(application: Application) = WidgetUpdater.update(application)
}

/** Second name of the widget store. */
typealias WidgetsManager = WidgetManager
