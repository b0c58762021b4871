/*
 * Shows a bottom sheet promoting one of several sibling apps, chosen by the package string passed
 * to create(). That package picks the icon, title, message and button label through four parallel
 * when-lookups, each falling back to the Motivation entries. onCreateView hosts the Compose
 * BottomSheet in a ComposeView, and showing, the button press and rejection each log an analytics
 * event tagged with the download-app type. Only the button press posts an empty fragment result
 * under DOWNLOAD_APP_BOTTOM_SHEET before dismissing, so a host listening on that key learns that
 * the user chose to download.
 */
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
 * The promoted app's package is kept in the arguments, so the sheet survives recreation; the four
 * texts are resolved from the fragment's own context when the view is built.
 */
class DownloadAppBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * This is read again on every access. requireArguments throws IllegalStateException if the
     * fragment has no arguments, which create() prevents. A missing key gives an empty string,
     * which matches no package, so every lookup below takes its else branch.
     */
    private val appDownload: String get() = requireArguments().getString("appDownload").orEmpty()

    // Icon, name and texts depend on the promoted app's package; anything unknown falls back to Motivation.
    private val iconRes: Int get() = when (appDownload) {
        "com.velmerel.facts" -> DrawableIds.factsIcon
        "com.velmerel.iam" -> DrawableIds.iamIcon
        "com.velmerel.vocabulary" -> DrawableIds.vocabularyIcon
        else -> DrawableIds.motivationIcon
    }

    /**
     * The label is the shared prefix plus a fixed suffix, e.g. prefix + " Facts" for
     * "com.velmerel.facts"; it becomes the button text.
     */
    private val appLabel: String get() = when (appDownload) {
        "com.velmerel.facts" -> requireContext().getString(StringIds.appNamePrefix) + " Facts"
        "com.velmerel.vocabulary" -> requireContext().getString(StringIds.appNamePrefix) + " Vocabulary"
        "com.velmerel.iam" -> requireContext().getString(StringIds.appNamePrefix) + " I am"
        else -> requireContext().getString(StringIds.appNamePrefix) + " Motivation"
    }
    /**
     * This uses the same package-to-case mapping as iconRes and appLabel, so the four lookups stay
     * consistent only if a new package is added to all of them.
     */
    private val title get() = when (appDownload) {
        "com.velmerel.facts" -> requireContext().getString(StringIds.factsTitle)
        "com.velmerel.vocabulary" -> requireContext().getString(StringIds.vocabularyTitle)
        "com.velmerel.iam" -> requireContext().getString(StringIds.iamTitle)
        else -> requireContext().getString(StringIds.motivationTitle)
    }
    /**
     * This becomes the sheet's message text.
     */
    private val subtitle get() = when (appDownload) {
        "com.velmerel.facts" -> requireContext().getString(StringIds.factsMessage)
        "com.velmerel.vocabulary" -> requireContext().getString(StringIds.vocabularyMessage)
        "com.velmerel.iam" -> requireContext().getString(StringIds.iamMessage)
        else -> requireContext().getString(StringIds.motivationMessage)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The getters above call requireContext, so they are read inside setContent while the
        // fragment is attached, not when the fragment is constructed.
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
                            // The with block puts AnalyticsManager.Event in scope, so the event
                            // and type helpers resolve against it.
                            with(AnalyticsManager.Event) {
                                AnalyticsManager.logEvent(buttonClicked(), mapOf("type" to downloadAppType()))
                            }
                            // The bundle is empty, so a listener registered for this key in the
                            // parent fragment manager only learns that the button was pressed. The
                            // result is posted before dismiss so it is delivered with the sheet
                            // still attached.
                            setFragmentResult(
                                "DOWNLOAD_APP_BOTTOM_SHEET",
                                bundleOf()
                            )
                            dismiss()
                        }),
                        onShow = {
                            with(AnalyticsManager.Event) {
                                // This logs the shown event once BottomSheet invokes onShow,
                                // tagged with the same type as the click and dismissal events.
                                AnalyticsManager.logEvent(sheetShown(), mapOf("type" to downloadAppType()))
                            }
                        },
                        onRejected = {
                            with(AnalyticsManager.Event) {
                                // The rejection path posts no fragment result, so the host sees no
                                // difference between a rejection and the sheet never being
                                // answered.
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
         * Puts the promoted app's package into the arguments; the texts come from the sheet's own context.
         */
        fun create(context: Context, appDownload: String): DownloadAppBottomSheetFragment {
            // The framework saves and restores the arguments bundle across recreation, which lets
            // appDownload still find its key afterwards.
            return DownloadAppBottomSheetFragment().apply { arguments = bundleOf("appDownload" to appDownload) }
        }
    }
}
