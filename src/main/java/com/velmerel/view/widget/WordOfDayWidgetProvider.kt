package com.velmerel.view.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.velmerel.R
import com.velmerel.managers.DictionaryManager
import com.velmerel.managers.ServiceLocator
import content.ContentRepository
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** The Word-of-the-Day home-screen widget: one word of the bundled dictionary a day, with its definition. */
class WordOfDayWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val views = RemoteViews(context.packageName, R.layout.widget_word_of_day)
        val words = ServiceLocator.get<ContentRepository>().allWords()
        if (words.isNotEmpty()) {
            // The local calendar day picks the word, so it stays all day and changes at midnight.
            val now = System.currentTimeMillis()
            val day = TimeUnit.MILLISECONDS.toDays(now + TimeZone.getDefault().getOffset(now))
            val word = words[(day % words.size).toInt()].word
            views.setTextViewText(R.id.wordOfDayWord, word)
            views.setTextViewText(R.id.wordOfDayDefinition, DictionaryManager.getDefinition(word))
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }
}
