package com.velmerel.view.widget

import android.appwidget.AppWidgetProvider

/** The custom quotes home-screen widget; the widgets migration reads the ids placed with it. */
class CustomQuotesWidget : AppWidgetProvider()
