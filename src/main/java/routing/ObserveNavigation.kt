/*
 * Registers a destination listener while this composable is in the composition and forwards each
 * non-null route to ScreenTracker.
 */
package routing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.navigation.NavController
import com.velmerel.managers.ScreenTracker

/**
 * Reports each destination the controller reaches as a screen view.
 */
@Composable
fun ObserveNavigation(navController: NavController) {
    DisposableEffect(navController) {
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            destination.route?.let { ScreenTracker.trackScreen(it) }
        }
        navController.addOnDestinationChangedListener(listener)
        // Because the effect is keyed on the controller, a new controller gets a fresh listener
        // and the old one is detached.
        onDispose { navController.removeOnDestinationChangedListener(listener) }
    }
}
