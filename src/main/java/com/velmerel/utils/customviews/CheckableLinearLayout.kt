/*
 * A LinearLayout that implements Checkable by adding the system checked state to its drawable
 * state, so state-list backgrounds can react to checking. Both setChecked and toggle end in
 * refreshDrawableState, which rebuilds the state through onCreateDrawableState.
 */
package com.velmerel.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout

class CheckableLinearLayout(context: Context?, set: AttributeSet?) : LinearLayout(context, set), Checkable {

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }

    private var checked = false

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserve room for the checked state
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }

        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        // Refreshing rebuilds the drawable state through onCreateDrawableState, so drawables
        // update right away.
        refreshDrawableState()
    }

    override fun toggle() {
        // The assignment goes through setChecked, so toggling also refreshes the drawable state.
        isChecked = !checked
    }
}
