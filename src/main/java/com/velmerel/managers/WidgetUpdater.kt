/*
 * Redraws widgets by broadcasting ACTION_APPWIDGET_UPDATE to the app's own package with no widget
 * ids. WidgetRefresher only forwards to it.
 */
package com.velmerel.managers

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

/** Asks every home-screen widget of the app to redraw. */
object WidgetUpdater {
    fun update(context: Context = ServiceLocator.context) {
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.packageName))
    }
}

object WidgetRefresher {
    fun refresh(context: Context) = WidgetUpdater.update(context)

    fun refresh() = WidgetUpdater.update()
}
