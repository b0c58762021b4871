/*
 * Checks the widget store: saving a list, updating widgets by id, and which records survive a
 * clear.
 */
package com.velmerel.managers

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velmerel.model.Widget
import entities.WidgetType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsStoresTest {
    private val app: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun widgetStoreUpdatesByIdAndKeepsRecords() {
        WidgetManager.saveWidgets(listOf(Widget(1, WidgetType.standard, "Quotes"), Widget(2, WidgetType.custom)))
        WidgetManager.updateWidget(Widget(2, WidgetType.custom, "Custom", arrayListOf("love")))
        // Clearing keeps the saved records: both ids and widget 2's updated categories are still
        // there afterwards.
        WidgetManager.clearWidgets()
        assertEquals(listOf(1, 2), WidgetManager.getWidgets().map { it.id })
        assertEquals(arrayListOf("love"), WidgetManager.findWidget(2)?.categories)
        assertNull(WidgetManager.findWidget(3))
        // Updating an id not in the store adds it, which makes three widgets.
        WidgetManager.updateWidget(Widget(3, WidgetType.standard))
        assertEquals(3, WidgetManager.widgets.size)
    }
}
