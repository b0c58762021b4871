/*
 * A callback that does nothing, for places that require a no-argument action.
 */
package com.velmerel.view.share

internal object ShareFlowNoOpAction : () -> Unit {
    override fun invoke() {}
}
