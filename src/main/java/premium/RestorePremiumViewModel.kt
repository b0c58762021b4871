/*
 * Restores a purchase on request and publishes the outcome as RestorePremiumState through uiState.
 * The initial state takes origin from RestoreStates.read over the SavedStateHandle and leaves
 * uiAction null. onRestoreTouched logs analytics, awaits AppSyncManager.restorePurchase in
 * viewModelScope and sets uiAction to Restored or NotRestored.
 */
package premium

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.AppSyncManager
import K9.RestoreResult
import K9.PremiumStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RestorePremiumViewModel(
    private val stateHandle: SavedStateHandle
): ViewModel() {

    private val _uiState: MutableStateFlow<RestorePremiumState> =
        MutableStateFlow(RestorePremiumState(origin = resolveState().origin))
    val uiState: StateFlow<RestorePremiumState> = _uiState

    private fun resolveState(): RestoreState =
        RestoreStates.read(stateHandle)

    private fun updateState(action: RestoreAction) {
        // copy keeps origin; each result creates a new RestoreUiAction even when the action repeats.
        _uiState.update { it.copy(uiAction = RestoreUiAction(action = action)) }
    }

    fun onRestoreTouched(origin: String){
        AnalyticsManager.logEvent(
            "Restore Touched",
            "Source Screen" to origin
        )

        // Cancelled when the ViewModel is cleared; each tap starts its own restore, and the latest
        // to finish sets uiAction.
        viewModelScope.launch {
            when (val result = AppSyncManager.restorePurchase(origin)) {
                is RestoreResult.Success -> {
                    val hasPremium = PremiumStatus.isActive(result.value)
                    AnalyticsManager.logEvent("Purchase Premium Restored", "Suborigin" to origin)
                    // A Success without active premium yields NotRestored, like Error, though the
                    // restored event was already logged.
                    updateState( if (hasPremium) RestoreAction.Restored else RestoreAction.NotRestored)
                }

                is RestoreResult.Error -> updateState(RestoreAction.NotRestored)
            }
        }
    }
}
