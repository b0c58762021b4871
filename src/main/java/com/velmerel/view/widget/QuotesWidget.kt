package com.velmerel.view.widget

import android.appwidget.AppWidgetProvider

/** The quotes home-screen widget; the widgets migration reads the ids placed with it. */
class QuotesWidget : AppWidgetProvider()
