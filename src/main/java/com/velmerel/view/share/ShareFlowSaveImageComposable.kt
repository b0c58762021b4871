/*
 * Puts the save-image share step behind a paywall when no app language is set, then navigates to
 * the share resource route for the same type.
 */
package com.velmerel.view.share

import ads.AdRequest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.velmerel.managers.AppLanguage
import paywall.PaywallContract
import paywall.PaywallRequest
import premium.PremiumSource

internal fun shareFlowSaveImageComposable(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
    val isLanguageSet = remember { AppLanguage.isLanguageSet() }
    val type = requireNotNull(navBackStackEntry.arguments?.getString("type"))
    val launcher = rememberLauncherForActivityResult(
        contract = PaywallContract()
    ) { _ ->
        navController.navigate("share/resource/$type")
    }

    LaunchedEffect(Unit){
        // When a language is set, the paywall is skipped.
        if(isLanguageSet){
            navController.navigate("share/resource/$type")
        } else {
            launcher.launch(
                PaywallRequest(
                    source = PremiumSource.SaveImage,
                    adRequest = AdRequest("Ad Rewarded Save Image")
                )
            )
        }
    }
}
