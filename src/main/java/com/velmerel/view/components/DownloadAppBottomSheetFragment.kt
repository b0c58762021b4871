package com.velmerel.view.components

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.velmerel.R.drawable as DrawableIds
import com.velmerel.R.string as StringIds
import surface.SheetSurface
import sheets.BottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.AnalyticsManager

/**
 * All four texts are resolved once, at construction, from the context passed in; the fragment's
 * own context is used only to build the view.
 */
class DownloadAppBottomSheetFragment (
    context: Context,
    appDownload: String
) : BottomSheetDialogFragment() {

    // Icon, name and texts depend on the promoted app's package; anything unknown falls back to Motivation.
    private val iconRes: Int = when (appDownload) {
        "com.velmerel.facts" -> DrawableIds.factsIcon
        "com.velmerel.iam" -> DrawableIds.iamIcon
        "com.velmerel.vocabulary" -> DrawableIds.vocabularyIcon
        else -> DrawableIds.motivationIcon
    }

    /**
     * The label is the shared prefix plus a fixed suffix, e.g. prefix + " Facts" for
     * "com.velmerel.facts"; it becomes the button text.
     */
    private val appLabel: String = when (appDownload) {
        "com.velmerel.facts" -> context.getString(StringIds.appNamePrefix) + " Facts"
        "com.velmerel.vocabulary" -> context.getString(StringIds.appNamePrefix) + " Vocabulary"
        "com.velmerel.iam" -> context.getString(StringIds.appNamePrefix) + " I am"
        else -> context.getString(StringIds.appNamePrefix) + " Motivation"
    }
    private val title = when (appDownload) {
        "com.velmerel.facts" -> context.getString(StringIds.factsTitle)
        "com.velmerel.vocabulary" -> context.getString(StringIds.vocabularyTitle)
        "com.velmerel.iam" -> context.getString(StringIds.iamTitle)
        else -> context.getString(StringIds.motivationTitle)
    }
    private val subtitle = when (appDownload) {
        "com.velmerel.facts" -> context.getString(StringIds.factsMessage)
        "com.velmerel.vocabulary" -> context.getString(StringIds.vocabularyMessage)
        "com.velmerel.iam" -> context.getString(StringIds.iamMessage)
        else -> context.getString(StringIds.motivationMessage)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                SheetSurface {
                    BottomSheet(
                        illustration = {
                            Image(
                                painter = painterResource(iconRes),
                                contentDescription = "",
                                modifier = Modifier.size(140.dp)
                            )
                        },
                        title = title,
                        message = subtitle,
                        button = Pair(appLabel, {
                            // Logging comes first so the click is recorded before the result is
                            // posted and the sheet is closed.
                            with(AnalyticsManager.Event) {
                                AnalyticsManager.logEvent(buttonClicked(), mapOf("type" to downloadAppType()))
                            }
                            // The bundle is empty, so a listener on this key learns only that the
                            // button was tapped, not which app was promoted.
                            setFragmentResult(
                                "DOWNLOAD_APP_BOTTOM_SHEET",
                                bundleOf()
                            )
                            dismiss()
                        }),
                        onShow = {
                            with(AnalyticsManager.Event) {
                                // Tagged with the same download-app type as the click and dismiss
                                // events, so the three can be matched up.
                                AnalyticsManager.logEvent(sheetShown(), mapOf("type" to downloadAppType()))
                            }
                        },
                        onRejected = {
                            with(AnalyticsManager.Event) {
                                // Rejecting logs and closes without a fragment result, so the
                                // listener on DOWNLOAD_APP_BOTTOM_SHEET is never called for it.
                                AnalyticsManager.logEvent(sheetDismissed(), mapOf("type" to downloadAppType()))
                            }
                            dismiss()
                        }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Forwards both arguments unchanged to the constructor.
         */
        fun create(context: Context, appDownload: String): DownloadAppBottomSheetFragment {
            return DownloadAppBottomSheetFragment(context, appDownload)
        }
    }
}
