/*
 * Runs the app's onboarding flow in a Compose view and decides where a user who already finished
 * onboarding is sent. In onCreate, such a user is routed at once: the fragment posts a
 * "SplashNavigation" result of "premium" or "home" to its parent fragment manager. Otherwise the
 * NavHost moves through the welcome, onboarding, premium and widget screens, and premium users
 * skip the premium screen. The widget screen marks onboarding done, opens QuotesHomeActivity and
 * finishes the host activity. The value read through storedLanguage is used as a date stamp that
 * limits how often the "premium" route is chosen.
 */
package com.velmerel.view.onboarding.lk

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.facebook.bolts.Task
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.AppLanguage
import com.velmerel.managers.ScreenTracker
import com.velmerel.view.quotes.QuotesHomeActivity
import routing.ObserveNavigation
import app.onboarding2.WordOfDayWidgetScreen
import onboarding.welcome.OnboardingLKWelcomeScreen
import screens.OnboardingScreen
import view.onboarding.premium.OnboardingLKPremiumScreen
import app.theme.AppTheme
import utils.ActivityNavigator
import utils.DateUtils

/**
 * Fragment hosting the onboarding flow in Compose.
 */
class OnboardingLKFragment : Fragment() {

    private fun openQuotesAndFinish() {
        val intent = Intent(requireContext(), QuotesHomeActivity::class.java)
        val act = requireActivity()
        // Onboarding is marked done before the launch, so a later checkOnboardingState takes the
        // routing branch instead of showing this flow again.
        AppLanguage.setOnboardingDone()
        ActivityNavigator.launch(act, intent)
        // Finishing the host means Back from the quotes screen does not return to onboarding.
        act.finish()
    }

    private fun navigateNext() {
        val result =
            if (DateUtils.daysSince(AppLanguage.storedLanguage()) >= 3 && !AppLanguage.isPremium()) {
                AppLanguage.storeLanguage(DateUtils.today())
                "premium"
            } else {
                "home"
            }
        // Report the chosen route to the parent through the fragment result API
        parentFragmentManager.setFragmentResult("SplashNavigation", Bundle().apply {
            putString("result", result)
        })
    }

    private fun checkOnboardingState() {
        if (AppLanguage.isOnboardingDone()) {
            // This seeds the stamp on the first routed launch, so daysSince has a date to measure
            // from instead of a null or empty value.
            if (AppLanguage.storedLanguage().isNullOrEmpty()) {
                AppLanguage.storeLanguage(DateUtils.today())
            }
            // The delayed task is not awaited; navigation follows right away
            Task.delay(200L)
            navigateNext()
        } else {
            ScreenTracker.trackScreen("onboarding")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routing runs before onCreateView, but the Compose view below is still built, because
        // this fragment does not remove itself.
        checkOnboardingState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // The composition is disposed when the view tree's lifecycle is destroyed, so it
                // follows the fragment's view rather than the window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                AppTheme {
                    val navController = rememberNavController()
                    ObserveNavigation(navController)
                    NavHost(
                        navController = navController,
                        startDestination = "welcome",
                    ) {
                        composable("welcome") {
                        OnboardingLKWelcomeScreen(
                            onFinished = {
                                navController.navigate("onboarding")
                            },
                        )
                    }

                    // Onboarding steps
                    composable("onboarding") {
                        OnboardingScreen(
                            goToPremium = {
                                if (AppLanguage.isPremium()) {
                                    navController.navigate("widget") {
                                        // Popping "onboarding" inclusively leaves the stack as
                                        // welcome followed by the new screen, so Back skips the
                                        // onboarding steps.
                                        popUpTo("onboarding") { inclusive = true }
                                    }
                                } else {
                                    navController.navigate("premium") {
                                        popUpTo("onboarding") { inclusive = true }
                                    }
                                }
                            },
                        )
                    }

                    // Original paywall
                    composable("premium") {
                        OnboardingLKPremiumScreen(
                            onContinue = {
                                AnalyticsManager.trackEvent(
                                    "Onboarding Original Paywall - Close Button Tapped",
                                    "Suborigin" to "Original Paywall",
                                )
                                navController.navigate("widget") {
                                    // The stack becomes welcome and widget, so Back from the
                                    // widget screen never reopens the paywall.
                                    popUpTo("premium") { inclusive = true }
                                }
                            },
                        )
                    }

                    // Widget Screen
                    composable("widget") {
                        // Its continue action is the only way out of this Compose flow.
                        WordOfDayWidgetScreen(
                            onContinue = {
                                AnalyticsManager.logEvent("Onboarding Widget Screen - Later Button Tapped")
                                // Navigate to quotes
                                openQuotesAndFinish()
                            },
                        )
                    }
                    }
                }
            }
        }
    }
}
