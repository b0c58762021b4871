package premium

/**
 * uiAction stays null until a restore attempt finishes.
 */
data class RestorePremiumState(
    val uiAction: RestoreUiAction? = null,
    val origin: String? = null
)
