/*
 * Brings the app's stored widget list in line with the widgets bound to this app's widget
 * providers. While WidgetManager holds a nonzero update date, the bound quote widgets are saved
 * once and the date is cleared, which sends later runs down the second path. On that path, the
 * bound quote and custom quote widgets are saved only when the store has no named widget.
 */
package app.migration

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.util.Log
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.WidgetManager
import com.velmerel.model.Widget
import com.velmerel.view.widget.CustomQuotesWidget
import com.velmerel.view.widget.QuotesWidget
import extensions.reportFailure

class WidgetsMigration : Migration {
    override fun name(): String = "Widgets"

    /**
     * Each id bound to the QuotesWidget provider becomes a Widget typed by Widget.typeOf; no bound
     * ids gives an empty list.
     */
    private fun loadQuotesWidgets(context: Context): List<Widget> {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(context, QuotesWidget::class.java)
        )
        return widgetIds.map { id ->
            Widget(id, Widget.typeOf(appWidgetManager, id))
        }
    }

    /**
     * Works like loadQuotesWidgets but for the CustomQuotesWidget provider.
     */
    private fun loadCustomQuotesWidgets(context: Context): List<Widget> {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(context, CustomQuotesWidget::class.java)
        )
        return widgetIds.map { id ->
            Widget(id, Widget.typeOf(appWidgetManager, id))
        }
    }

    /**
     * Keeps the widgets whose name is non-null, in their original order.
     */
    private fun filterNamedWidgets(widgets: List<Widget>): List<Widget> {
        val filtered = mutableListOf<Widget>()
        for (widget in widgets) {
            if (widget.name != null) {
                filtered += widget
            }
        }
        return filtered
    }

    override fun migrate(context: Context) {
        Log.v("WIDGET", "WidgetsMigration widgetDateUpdate-> ${WidgetManager.widgetDateUpdate}")
        // A set update date marks widgets still kept in the single-widget form
        if (WidgetManager.widgetDateUpdate != 0L) {
            AnalyticsManager.logEvent(
                "Debug-Migration",
                "value" to "singleToMultipleWidgets",
            )
            Log.v("WIDGET", "WidgetsMigration")
            // Only QuotesWidget ids are gathered on this path; custom quote widgets are left out.
            val quoteWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(
                ComponentName(context, QuotesWidget::class.java)
            )
            Log.v("WIDGET", "WidgetsMigration oldIds-> ${quoteWidgetIds.size}")
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val widgets = quoteWidgetIds.map { id ->
                Widget(id, Widget.typeOf(appWidgetManager, id))
            }
            Log.v("WIDGET", "WidgetsMigration oldWidgets-> ${widgets.size}")
            // Clearing the date before saving makes the next run skip this block and take the path
            // below.
            WidgetManager.widgetDateUpdate = 0L
            WidgetManager.saveWidgets(widgets)
            return
        }

        val updatedWidgets = loadQuotesWidgets(context) +
            loadCustomQuotesWidgets(context)
        // If reading the stored widgets throws, the failure goes to reportFailure and the list
        // counts as empty, which lets the bound widgets be saved.
        val existingWidgets = runCatching {
            filterNamedWidgets(WidgetManager.widgets)
        }.reportFailure().getOrDefault(emptyList())
        // Store the placed widgets when none with a name are saved yet
        if (updatedWidgets.isNotEmpty() && existingWidgets.isEmpty()) {
            WidgetManager.saveWidgets(updatedWidgets)
        }
    }
}
