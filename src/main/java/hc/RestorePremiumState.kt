package hc

import Mc.UiAction2

/**
 * uiAction2 stays null until a restore attempt finishes.
 */
data class RestorePremiumState(
    val uiAction2: UiAction2? = null,
    val origin: String? = null
)
