/*
 * Shows a bottom sheet announcing new categories, drawn with Compose inside a
 * BottomSheetDialogFragment. Callers build it through create, which puts the category text into
 * the arguments, and onCreateView reads it back while composing the description. Confirming logs a
 * confirm event, posts an empty fragment result under "NEW_CATEGORIES_BOTTOM_SHEET" to the parent
 * fragment manager, then closes the sheet. Closing the sheet any other way logs a dismiss event
 * and posts no result. Every analytics event here is tagged with the source-screen type.
 */
package com.velmerel.view.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.R
import com.velmerel.managers.AnalyticsManager
import sheets.BottomSheet
import sheets.SheetImages

/**
 * newCategories fills the second placeholder of the description verbatim. It is held in the
 * arguments bundle, so it survives recreation.
 */
class NewCategoryBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Read from the arguments on each access. requireArguments throws if the fragment was built
     * without create, and orEmpty turns a missing key into a non-null value.
     */
    private val newCategories: String get() = requireArguments().getString("newCategories").orEmpty()
    companion object {
        fun create(newCategories: String): NewCategoryBottomSheetFragment {
            // Use this instead of the constructor, because the getter above needs the arguments
            // bundle set here.
            return NewCategoryBottomSheetFragment().apply { arguments = bundleOf("newCategories" to newCategories) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val title = stringResource(id = R.string.new_categories_title)
                val description = run {
                    // Kotlin's lowercase() uses the invariant locale, so the label is lowercased
                    // the same way in every language before it fills the first placeholder.
                    val lowerSubscription = stringResource(id = R.string.subscription).lowercase()
                    stringResource(
                        id = R.string.new_categories_description,
                        lowerSubscription,
                        newCategories,
                    )
                }
                val action = run {
                    val action = stringResource(id = R.string.new_categories_action)

                    // The result is posted before dismissSheet, while the fragment still has its
                    // parent fragment manager, so a listener there hears about the confirmation.
                    val onClick = {
                        AnalyticsManager.logEvent(AnalyticsManager.Event.confirmEvent(), mapOf(
                            "type" to AnalyticsManager.Event.sourceScreen()
                        ))

                        setFragmentResult("NEW_CATEGORIES_BOTTOM_SHEET", bundleOf())
                        this@NewCategoryBottomSheetFragment.dismissSheet()
                    }

                    // BottomSheet takes the button label and its click handler together as one
                    // pair.
                    Pair(action, onClick)
                }

                // Tapping the image only logs an event and leaves the sheet open. The onDismiss
                // path closes the sheet without posting a result, so the result listener never
                // fires for a plain dismissal.
                BottomSheet(
                    image = SheetImages.newCategoriesImage(),
                    title = title,
                    description = description,
                    action = action,
                    onImageClick = {
                        AnalyticsManager.logEvent(AnalyticsManager.Event.tapEvent(), mapOf(
                            "type" to AnalyticsManager.Event.sourceScreen()
                        ))
                    },
                    onDismiss = {
                        AnalyticsManager.logEvent(AnalyticsManager.Event.dismissEvent(), mapOf(
                            "type" to AnalyticsManager.Event.sourceScreen()
                        ))
                        this@NewCategoryBottomSheetFragment.dismissSheet()
                    }
                )
            }
        }
    }

    /**
     * All close paths in this sheet go through this helper.
     */
    private fun dismissSheet() {
        super.dismiss()
    }
}
