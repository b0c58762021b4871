/*
 * A holder for debug-only time overrides such as the trial length.
 */
package com.velmerel.managers

object Clock {
    /** Trial length override for debugging; none in this build. */
    fun overrideTrialDays(): Int? = null
}
