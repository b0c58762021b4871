/*
 * Hosts the share flow: it reads a theme and quote from saved state or the launch intent, finishes
 * at once if either is missing, and otherwise shows a Compose NavHost that starts at the share
 * popup. The popup's option handler navigates to the other routes, and each route builds its
 * screen from the same quote, theme, category and origin. newIntent writes the extras under the
 * keys onCreate reads, and onSaveInstanceState writes the loaded values back under those keys, so
 * a recreated activity rebuilds the same flow.
 */
package com.velmerel.view.share

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.ScreenHelpers
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import utils.AppLogger
import utils.IntentExtras

/**
 * Shows the share popup for a quote and theme and routes to the chosen share action.
 */
class ShareFlowActivity : AppCompatActivity() {

    /**
     * These hold the checked launch values so onSaveInstanceState can write them back; they stay
     * null if onCreate finished early.
     */
    private var originTheme: Theme? = null
    private var originQuote: UserQuote? = null
    private var category: String? = null
    private var origin: String? = null

    /**
     * The keys used here must match those read in onCreate. A null origin or tabName is stored as
     * a null extra, so getString returns null and the defaults in onCreate and the routes apply.
     */
    companion object IntentFactory {
        fun newIntent(
            source: Context,
            theme: Theme,
            userQuote: UserQuote,
            shareType: String = "",
            origin: String? = null,
            tabName: String? = null
        ): Intent {
            val intent = Intent(source, ShareFlowActivity::class.java)
            intent.putExtras(
                bundleOf(
                    IntentExtras.EXTRA_ORIGIN_THEME to theme,
                    IntentExtras.EXTRA_QUOTE to userQuote,
                    IntentExtras.SHARE_TYPE to shareType,
                    IntentExtras.ORIGIN to origin,
                    IntentExtras.CATEGORY to tabName
                )
            )
            return intent
        }

        // Apps in this list share directly instead of showing the popup
        fun sharesDirectly(): Boolean =
            listOf("motivation", "iam", "vocabulary").contains("lk")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is requested on every API level except 26 (Android 8.0).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // After recreation, saved state takes precedence over the intent because
        // onSaveInstanceState writes the same keys; with neither bundle there is nothing to show.
        val bundle = savedInstanceState ?: intent.extras
        if (bundle == null) {
            finish()
            return
        }
        // API 33 and later use the typed getParcelable; older levels use the deprecated untyped
        // call with a safe cast. Either way an absent or wrongly typed extra becomes null and is
        // caught by the check below.
        val theme = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(IntentExtras.EXTRA_ORIGIN_THEME, Theme::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(IntentExtras.EXTRA_ORIGIN_THEME) as? Theme
        }
        val quote = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(IntentExtras.EXTRA_QUOTE, UserQuote::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(IntentExtras.EXTRA_QUOTE) as? UserQuote
        }
        // A missing category falls back to CategoryManager's current category; origin has no
        // fallback here, and the routes below substitute "Popup" where they pass a non-null
        // origin.
        val category = bundle.getString(IntentExtras.CATEGORY) ?: CategoryManager.currentCategory()
        val origin = bundle.getString(IntentExtras.ORIGIN)

        // If either value is missing, the activity finishes before any content is set, and the
        // fields are assigned only after this check.
        if (theme == null || quote == null) return finish()
        originTheme = theme
        originQuote = quote
        this.category = category
        this.origin = origin
        // The log includes only the first 10 characters of the quote's share format, together with
        // the theme name, category and origin.
        val message = "ShareFlow started" +
                "\n" + "Theme: ${theme.name}" +
                "\n" + "Quote: ${quote.toShareFormat().take(10)}" +
                "\n" + "Category: $category" +
                "\n" + "Origin: $origin" +
                "\n" + "=================================="+
                "\n"
        AppLogger.debug("ShareFlow", message)
        if (sharesDirectly()) {
            ScreenHelpers.shareQuote(this, quote, theme, origin ?: "Popup", category)
            finish()
            return
        }

        // The route strings here are the ones ShareOptionHandler navigates to; if one side is
        // renamed and not the other, navigate throws for the unmatched route.
        setContent {
            val navController = rememberNavController()
            NavHost(
                navController = navController,
                startDestination = "share/popup"
            ) {
                composable("share/popup") {
                    ShareNavContent(theme, this@ShareFlowActivity, origin, navController).Content()
                }
                composable(
                    "share/add-to-collection",
                    content = shareFlowCollectionComposable(
                        this@ShareFlowActivity,
                        quote,
                        category, origin ?: "Popup"
                    )
                )
                // Both resource routes render the same popup composable. Their {type} argument is
                // the option's analyticsName as built by ShareOptionHandler, and a missing
                // argument becomes an empty string.
                composable(
                    "share/save-resource/{type}",
                    arguments = listOf(navArgument("type", NavArgsConfig))
                ) { entry ->
                    ShareFlowPopupComposable.Content(
                        theme,
                        this@ShareFlowActivity,
                        quote,
                        entry.arguments?.getString("type").orEmpty()
                    )
                }
                composable(
                    "share/resource/{type}",
                    arguments = listOf(navArgument("type", NavArgsConfig))
                ) { entry ->
                    ShareFlowPopupComposable.Content(
                        theme,
                        this@ShareFlowActivity,
                        quote,
                        entry.arguments?.getString("type").orEmpty()
                    )
                }
                // Screen classes such as SaveQuoteScreen are themselves the destination's content
                // lambda, and they are invoked with this composable scope and the back-stack
                // entry.
                composable("share/play-quote") {
                    SaveQuoteScreen(quote, origin ?: "Popup", this@ShareFlowActivity)(this, it)
                }
                composable("share/wallpaper") {
                    WallpaperScreenContent(this@ShareFlowActivity, category, quote, origin, theme).Content()
                }
                composable("share/copy-text") { ShareQuoteScreen(quote, origin, this@ShareFlowActivity)(this, it) }
                composable("share/about") {
                    AboutAuthorScreen(
                        quote = quote,
                        activity = this@ShareFlowActivity,
                        origin = origin ?: "Popup"
                    )(this, it)
                }
                composable("share/watermark") {
                    WatermarkScreen(
                        navController = navController,
                        activity = this@ShareFlowActivity,
                        origin = origin ?: "Popup"
                    )(this, it)
                }
                // The "action" argument is ShareOption.name: "Report" or "Dislike".
                composable(
                    "share/report-dislike/{action}",
                    arguments = listOf(navArgument("action", NavArgsConfig))
                ) { entry ->
                        ReportDislikeScreen(
                            quote,
                            theme,
                            category,
                            origin ?: "Popup",
                            this@ShareFlowActivity
                        )(this, entry)
                }
                composable("share/premium/congratulations", content = shareFlowEmptyStateComposable(this@ShareFlowActivity))
            }
        }
    }

    /**
     * This writes the fields set in onCreate under the launch keys, so the restore branch reads
     * them just as it would the intent extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(IntentExtras.EXTRA_QUOTE, originQuote)
        outState.putParcelable(IntentExtras.EXTRA_ORIGIN_THEME, originTheme)
        outState.putString(IntentExtras.CATEGORY, category)
        outState.putString(IntentExtras.ORIGIN, origin)
    }
}
