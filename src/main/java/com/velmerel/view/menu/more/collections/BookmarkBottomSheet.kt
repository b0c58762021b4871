/*
 * Confirms a bookmark change in a bottom sheet that either offers Remove and Change Collection
 * after a save (type 0) or reports a removal with those buttons hidden (any other type).
 * newInstance puts type, collection and hideDelay into the arguments, and onSaveInstanceState
 * writes them back under the same keys. On recreation onCreate reads them again, preferring the
 * saved bundle, before the view picks its state. A hideDelay other than -1 auto-dismisses the
 * sheet after that many milliseconds. The button actions post a BookmarkResult under the key
 * bookmark_bottomsheet and then close the sheet.
 */
package com.velmerel.view.menu.more.collections

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ScreenTracker
import databinding.BookmarkBottomSheetBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.velmerel.R.color as ColorIds
import com.velmerel.R.drawable as DrawableIds
import com.velmerel.R

class BookmarkBottomSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(type: Int, collection: String, hideDelay: Long): BookmarkBottomSheet {
            return BookmarkBottomSheet().apply {
                arguments = bundleOf(
                    "type" to type,
                    "collection" to collection,
                    "hideDelay" to hideDelay,
                )
            }
        }
    }

    private var collectionName: String? = null
    private var type: Int = 0
    /**
     * -1 disables auto-dismiss; any other value is passed to delay, so 3000 closes the sheet about
     * three seconds after its view is created.
     */
    private var hideDelay: Long = -1

    // region UI
    private var binding: BookmarkBottomSheetBinding? = null
    /**
     * The binding only exists between onCreateView and onDestroyView, so calling this outside that
     * window throws.
     */
    private fun requireBinding(): BookmarkBottomSheetBinding {
        return binding!!
    }

    // endregion

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so type, collectionName and hideDelay are set before
        // onViewCreated branches on them.
        restoreArguments(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BookmarkBottomSheetBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenTracker.notifyScreenDidAppear()

        if (type == 0) {
            showCollectionPrompt(view)
        } else {
            showRemovedState(view)
        }
        // The coroutine runs in the view lifecycle's scope, so it is cancelled if the view is
        // destroyed before the delay ends. dismissAllowingStateLoss lets it close the sheet even
        // after state has been saved.
        if (hideDelay != -1L) {
            viewLifecycleOwner.lifecycleScope.launch {
                delay(hideDelay)
                this@BookmarkBottomSheet.dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ScreenTracker.notifyScreenDidDisappear()
        // Clearing the binding drops the view references once the view is gone; any later
        // requireBinding call throws.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // onResume can run more than once while the sheet is open, so this event can be logged
        // more than once per sheet.
        if (type == 0) {
            AnalyticsManager.logEvent(
                "Save To Collection Popup - Viewed"
            )
        }
    }
    // endregion

    // region Saved
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys match those in newInstance, so restoreArguments reads either bundle the same
        // way.
        outState.putString("collection", collectionName)
        outState.putInt("type", type)
        outState.putLong("hideDelay", hideDelay)
    }

    private fun restoreArguments(savedInstanceState: Bundle?) {
        // A saved bundle replaces the arguments entirely; the two are never merged.
        val args = savedInstanceState ?: arguments
        collectionName = args?.getString("collection")
        // When the key is missing, type falls back to 0 (the saved prompt) and hideDelay to -1 (no
        // auto-dismiss).
        type = args?.getInt("type", 0) ?: 0
        hideDelay = args?.getLong("hideDelay", -1) ?: -1
    }
    // endregion

    // region Actions
    private fun onRemoveClicked(view: View) {
        AnalyticsManager.logEvent(
            "Save To Collection Popup - Remove Touched"
        )

        // The result is posted before the dismiss, and it is delivered only if a listener for this
        // key is registered.
        setFragmentResult("bookmark_bottomsheet", bundleOf("result" to BookmarkResult.Remove))
        dismissAllowingStateLoss()
    }

    private fun onChangeCollectionClicked(view: View) {
        AnalyticsManager.logEvent(
            "Save To Collection Popup - Change Collection Touched"
        )

        setFragmentResult("bookmark_bottomsheet", bundleOf("result" to BookmarkResult.Change))
        dismissAllowingStateLoss()
    }

    // endregion

    //region Interface
    private fun showCollectionPrompt(view: View) {
        // The title is built from the bold prefix, a highlighted middle and the bold collection
        // name. For example, with a 5-character prefix and a 2-character middle, colorStart is 5
        // and the color span covers 5 to 9, which is the leading space, the middle and the
        // trailing space.
        requireBinding().title.text = SpannedString(SpannableStringBuilder().apply {
            append(getString(R.string.bookmark_saved_prefix), StyleSpan(Typeface.BOLD), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            val color = ColorIds.highlight.let {
                    ContextCompat.getColor(view.context, it)
                }

            // The highlight color covers the middle text including its surrounding spaces
            val colorStart = length
            append(" ")
            append(getString(R.string.bookmark_saved_middle))
            append(" ")
            setSpan(ForegroundColorSpan(color), colorStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append(collectionName, StyleSpan(Typeface.BOLD), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        })

        requireBinding().icon.setImageResource(DrawableIds.ic_bookmark_saved)

        // Only the saved prompt wires these buttons, so Remove and Change results can only come
        // from type 0.
        requireBinding().buttonBookmark.setOnClickListener({ onRemoveClicked(it) })
        requireBinding().changeCollection.setOnClickListener({ onChangeCollectionClicked(it) })
    }

    private fun showRemovedState(view: View) {
        requireBinding().title.text = SpannedString(SpannableStringBuilder().apply {
            append(getString(R.string.bookmark_removed_prefix), StyleSpan(Typeface.BOLD), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            val color = ColorIds.highlight.let {
                ContextCompat.getColor(view.context, it)
            }

            // The highlight color covers the middle text including its surrounding spaces
            val colorStart = length
            append(" ")
            append(getString(R.string.bookmark_removed_middle))
            append(" ")
            setSpan(ForegroundColorSpan(color), colorStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append(collectionName, StyleSpan(Typeface.BOLD), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        })
        // The removed state has no actions, so it closes only when the user dismisses it or when
        // hideDelay runs out.
        requireBinding().buttonBookmark.visibility = View.GONE
        requireBinding().changeCollection.visibility = View.GONE
    }
    //endregion
}
