/*
 * Renders the popup share step. The destination lambda reads the target package from the "type"
 * argument and builds one popup quote request. The prepared PendingPopup comes back through nested
 * callbacks, which share it at once, hold it for premium users, or raise a retry dialog. Compose
 * state (the loader, the error dialog and the pending popup) links the async preparation to the UI
 * drawn below it. ShareFlowPopupComposable offers a second entry point driven by ShareCoroutine.
 * Both saveAndSharePopupQuote and shareQuoteAndFinish end by finishing the ShareFlowActivity.
 */
package com.velmerel.view.share

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import app.BuildConfig
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.AppLanguage
import com.velmerel.managers.PopupShareData
import com.velmerel.managers.ShareActions
import com.velmerel.managers.ShareLauncher
import com.velmerel.managers.ThemeManager
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import components.ProgressOverlay
import components.RetryDialog
import media.ShareMedia
import popup.PendingPopup

internal fun shareFlowPopupComposable(
    activity: ShareFlowActivity,
    theme: Theme,
    quote: UserQuote
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
    val context = LocalContext.current
    val packageName = requireNotNull(navBackStackEntry.arguments?.getString("type"))
    val isLanguageRTLOrNotSet = remember {
        // Read once and not refreshed if the language changes while this destination is shown.
        AppLanguage.isRtl() || !AppLanguage.isLanguageSet()
    }
    // Walks the context chain from the activity up to the hosting AppCompatActivity
    val appCompatActivity: AppCompatActivity = remember(context) {
        var current: Context = activity
        while (current is ContextWrapper) {
            if (current is AppCompatActivity) return@remember current
            current = current.baseContext
        }
        throw IllegalStateException("No activity found")
    }
    var showErrorDialog by remember { mutableStateOf(false) }
    var showLoader by remember { mutableStateOf(false) }
    var pendingPopup by remember { mutableStateOf<PendingPopup?>(null) }
    LaunchedEffect(Unit) {
        val quoteTemplate = TemplateManagerFactory
            .getTemplateManager(AppLanguage.isRtl())
            .getPopupTemplate(theme.name)

        // Called before prepareAndShare reads GenerateStamp.getStampImage.
        prefetchStampImage()

        // Handles every outcome. A result with a bitmap is kept in pendingPopup. A premium result
        // only hides the loader and waits, and any other result is saved and shared right away. A
        // null result, or one without a bitmap, hides the loader and opens the retry dialog.
        fun postProcess(result: PendingPopup?) {
            if (result?.bitmap != null) {
                pendingPopup = result
                if (result.isPremium) {
                    showLoader = false
                    return
                } else {
                    saveAndSharePopupQuote(packageName, quote, activity, appCompatActivity, theme, result)
                    return
                }
            }
            showLoader = false
            showErrorDialog = true
        }

        fun processResult(result: PendingPopup) {
            // Premium results hide the loader here as well as in postProcess.
            if (result.isPremium) showLoader = false
            postProcess(result)
        }

        fun processRequest(request: ShareRequest?) {
            if (request != null) {
                // processResult is passed as the callback that receives the prepared popup.
                PopupQuoteProcessor(context, request, ::processResult).prepare()
            } else {
                // If no request could be built, the flow goes straight to the error path.
                postProcess(null)
            }
        }

        fun prepareAndShare(trigger: ShareOriginEnum) {
            // The loader is shown before the request is built, and postProcess clears it on the
            // premium and error paths.
            showLoader = true

            val stampImage = GenerateStamp.getStampImage()

            val request = buildPopupQuoteRequest(
                context = context,
                quote = quote,
                quoteTemplate = quoteTemplate,
                stampImage = stampImage,
                theme = theme,
                trigger = trigger,
                isRtlOrUnset = isLanguageRTLOrNotSet,
                hasPremiumAccess = Plan.isPremium()
            )
            processRequest(request)
        }

        // A type of exactly "popup", or one that contains DEFAULT_PACKAGE_NAME_POPUP, selects
        // DEFAULT_POPUP, and every other type uses OTHER.
        if (packageName.isDefaultPackageNamePopup()){
            prepareAndShare(ShareOriginEnum.DEFAULT_POPUP)
        } else {
            prepareAndShare(ShareOriginEnum.OTHER)
        }
    }

    if (showErrorDialog) {
        // Retry reuses whatever pendingPopup holds, and if it is still null, retry only logs the
        // share and finishes.
        RetryDialog(
            onFinish = { activity.finish() },
            onRetry = {
                saveAndSharePopupQuote(
                    packageName,
                    quote,
                    activity,
                    appCompatActivity,
                    theme,
                    pendingPopup
                )
            }
        )
    }

    if (showLoader) {
        // The overlay gets a no-op finish callback, and showLoader decides when it goes away.
        ProgressOverlay(onFinish = ShareFlowNoOpAction)
    }
}

private fun String.isDefaultPackageNamePopup(): Boolean {
    return contains(BuildConfig.DEFAULT_PACKAGE_NAME_POPUP) || this == "popup"
}

private fun saveAndSharePopupQuote(
    packageName: String,
    quote: UserQuote,
    activity: ShareFlowActivity,
    componentActivity: AppCompatActivity,
    theme: Theme,
    result: PendingPopup?
) {
    // The share is logged before the null check, so a retry with no pending popup is still
    // counted.
    AnalyticsManager.logShare(
        theme = ThemeManager.currentTheme(),
        packageName,
        quote,
        "Popup",
        "Mini Main"
    )

    if (result != null) {
        ShareLauncher.share(componentActivity, PopupShareData(packageName, result, theme, quote))
    }
    // Finishes the activity whether or not anything was shared.
    activity.finish()
}

object ShareFlowPopupComposable {

    @Composable
    fun Content(
        theme: Theme,
        activity: ShareFlowActivity,
        quote: UserQuote,
        shareType: String
    ) {
        val context = LocalContext.current
        // This is a direct cast, so composition throws ClassCastException if the local context is
        // not itself an AppCompatActivity.
        val hostActivity = context as AppCompatActivity
        val loadingState = remember { mutableStateOf(false) }
        val resultState = remember { mutableStateOf<ShareMedia?>(null) }
        val instagramState = remember { mutableStateOf(false) }
        // The watermark is included when the language is English or when the language setting is
        // not translated.
        val includeWatermark = AppLanguage.isEnglish() || !AppLanguage.isTranslated()

        // The three state holders are passed into ShareCoroutine, and Pending reads their values.
        // The effect restarts only when shareType changes.
        LaunchedEffect(shareType) {
            ShareCoroutine(
                theme,
                context,
                activity,
                quote,
                includeWatermark,
                shareType,
                loadingState,
                resultState,
                instagramState,
                hostActivity
            ).run()
        }

        Pending(
            theme,
            loadingState.value,
            instagramState.value,
            FinishAction(activity),
            RetryShareAction(resultState, shareType, quote, activity, hostActivity, theme)
        )
    }

    fun shareQuoteAndFinish(
        shareType: String,
        quote: UserQuote,
        activity: ShareFlowActivity,
        hostActivity: AppCompatActivity,
        theme: Theme,
        media: ShareMedia?
    ) {
        // A null media skips sharing, but the activity is still finished.
        if (media != null) {
            ShareActions.shareMedia(hostActivity, shareType, quote, theme, media)
        }
        activity.finish()
    }
}
