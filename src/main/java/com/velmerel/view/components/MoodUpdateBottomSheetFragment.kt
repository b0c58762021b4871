/*
 * Shows a Compose bottom sheet asking the user to record their mood. Its wording depends on
 * whether MoodUpdateState reports a pending update and whether ProfileManager has a name. Title
 * and message are chosen inside setContent, and choosing the message clears the pending flag.
 * Show, button press and rejection each log an analytics event tagged with the mood-update type.
 * Both the button and rejection dismiss the sheet without posting any fragment result.
 */
package com.velmerel.view.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.velmerel.R.string as StringIds
import sheets.BottomSheet
import sheets.MoodIcons
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.MoodUpdateState
import com.velmerel.managers.ProfileManager as MoodUser

/**
 * The fragment takes no arguments; everything it shows comes from MoodUpdateState and
 * ProfileManager, read during composition.
 */
class MoodUpdateBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // needsUpdate must be read here, before the message branch clears it. In the other
                // order, a pending update would get the prompt title paired with the update
                // message.
                val title = if (MoodUpdateState.needsUpdate()) {
                    val name = MoodUser.name()
                    // The name is passed as a format argument into the title string. A null name
                    // selects the variant without a placeholder.
                    if (name != null) context.getString(StringIds.moodUpdateTitleWithName, name)
                    else context.getString(StringIds.moodUpdateTitle)
                } else {
                    val name = MoodUser.name()
                    if (name != null) context.getString(StringIds.moodPromptTitleWithName, name)
                    else context.getString(StringIds.moodPromptTitle)
                }
                // Showing the update message clears the pending-update flag.
                val message = if (MoodUpdateState.needsUpdate()) {
                    MoodUpdateState.setNeedsUpdate(false)
                    context.getString(StringIds.moodUpdateMessage)
                } else {
                    context.getString(StringIds.moodPromptMessage)
                }

                val mainButton = stringResource(StringIds.moodButton)
                // Unlike the download sheet's button, this one only logs and dismisses; no
                // fragment result is set.
                val mainButtonClick = {
                    with(AnalyticsManager.Event) {
                        AnalyticsManager.logEvent(buttonClicked(), mapOf("type" to moodUpdateType()))
                    }
                    dismiss()
                }
                BottomSheet(
                    illustration = MoodIcons.icon,
                    title = title,
                    message = message,
                    button = Pair(mainButton, mainButtonClick),
                    onShow = {
                        with(AnalyticsManager.Event) {
                            AnalyticsManager.logEvent(sheetShown(), mapOf("type" to moodUpdateType()))
                        }
                    },
                    onRejected = {
                        with(AnalyticsManager.Event) {
                            // Rejection logs a dismissed event and then closes the sheet, the same
                            // as the button path except for the event name.
                            AnalyticsManager.logEvent(sheetDismissed(), mapOf("type" to moodUpdateType()))
                        }
                        dismiss()
                    }
                )
            }
        }
    }
}
