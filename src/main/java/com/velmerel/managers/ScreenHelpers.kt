/*
 * Small UI helpers built on Android intents and toasts: a short message, the store's subscriptions
 * page for this package, sharing a quote's text through the chooser with an analytics event,
 * opening a URL or the quote search screen, and returning to the home screen through
 * ActivityNavigator. Each method starts its activity at once from the given context.
 */
package com.velmerel.managers

import android.app.Activity
import android.content.Context
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.velmerel.view.categories.QuotesSearchActivity
import utils.ActivityNavigator
import utils.IntentKeys

/** Small screen helpers: a short message, the store's subscriptions page. */
object ScreenHelpers {
    /** What the Unsplash picker searches for a theme background. */
    fun unsplashQuery(ctx: Context): String = ctx.getString(com.velmerel.R.string.unsplash_query)

    /**
     * Uses Toast.LENGTH_SHORT; call it from a thread with a Looper, normally the main thread.
     */
    fun showMessage(ctx: Context, text: String) = Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()

    fun show(ctx: Context, text: String) = showMessage(ctx, text)

    /** The store page where the app's subscriptions are managed. */
    fun createStoreIntent(ctx: Context): Intent? =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=${ctx.packageName}"))

    /**
     * Gives the same intent as createStoreIntent; the result is never null despite the nullable
     * type.
     */
    fun getStoreIntent(ctx: Context): Intent? = createStoreIntent(ctx)
    /** Shares the quote's text straight to the chooser. */
    fun shareQuote(activity: Activity, quote: UserQuote, theme: Theme, origin: String, category: String) {
        // Logs before the chooser opens, so the event is recorded even if the user then cancels.
        AnalyticsManager.logEvent("Share Quote", "Theme" to theme.name, "Origin" to origin, "Category" to category)
        // toShareFormat decides the shared text. The chooser gets a null title, so the system
        // default heading shows.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, quote.toShareFormat())
        activity.startActivity(Intent.createChooser(send, null))
    }

    fun openUrl(activity: Activity, url: String) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** Opens the quote search for a term. */
    fun openSearchTerm(term: String, activity: Activity) =
        activity.startActivity(Intent(activity, QuotesSearchActivity::class.java).putExtra(IntentKeys.EXTRA_QUERY, term))

    /** Back to the home feed, which shows the selected quote first. */
    fun refresh(activity: Activity) = ActivityNavigator.openHome(activity)
}
