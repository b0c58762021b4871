/*
 * Hosts a Compose navigation graph whose first screen is chosen by intent extras. onCreate reads
 * the graph route and start destination from the intent, installs the back handler, then builds a
 * NavHost with one nested graph holding a people list, a name editor and a per-type people editor.
 * The navController field is assigned during composition and read by the screen callbacks, so they
 * rely on setContent having run. Edit screens return by popping the back stack, while the list
 * screen and the back button leave the activity.
 */
package com.velmerel.view

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.base.BaseActivity
import com.velmerel.model.PeopleType
import view.menu.settings.AddNameScreen as NameEditScreen
import people.PeopleEditScreen
import people.PeopleScreen
import app.theme.AppTheme
import utils.Constants
import utils.handleBackNavigation
import common.horizontallyAnimationComposable
import common.verticallyAnimationComposable

class ComposeMainActivity : BaseActivity() {

    private lateinit var navController: NavController
    private var graphRoute: String = "settings/gender"
    private var startDestination: String = "settings"

    // Back press always leaves this screen instead of popping the navigation stack.
    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback {
            handleBackNavigation(this@ComposeMainActivity)
            exit(this@ComposeMainActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content draws behind the system bars; the windowInsetsPadding on the NavHost below moves
        // it back inside them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // A missing extra yields an empty string, which replaces the field's default rather than
        // keeping it.
        graphRoute = intent.getStringExtra(Constants.EXTRA_GRAPH_ROUTE) ?: ""
        startDestination = intent.getStringExtra(Constants.EXTRA_START_DESTINATION) ?: ""
        registerBackHandler()
        setContent {
            AppTheme {
                navController = rememberNavController()
                NavHost(
                    navController as NavHostController,
                    startDestination,
                    Modifier.windowInsetsPadding(WindowInsets.systemBars)
                ) {
                    // Positionally graphRoute is the nested graph's start destination and "home"
                    // is its route, so startDestination has to be "home" for this graph to be the
                    // one shown.
                    navigation(graphRoute, "home") {
                        verticallyAnimationComposable("home/people") {
                            PeopleScreen(
                                { exit(this@ComposeMainActivity) },
                                { navController.navigate("home/name-edit") },
                                { navController.navigate("home/people-edit/${it.name}") }
                            )
                        }

                        horizontallyAnimationComposable("home/name-edit") {
                            NameEditScreen({ navController.popBackStack() }, { navController.popBackStack() })
                        }

                        horizontallyAnimationComposable(
                            "home/people-edit/{peopleType}",
                            listOf(navArgument("peopleType") { type = NavType.StringType })
                        ) {
                            // PeopleScreen's third callback puts its argument's name into this
                            // route; fromName turns it back, and a name it cannot resolve throws
                            // at the !!.
                            val peopleTypeName = it.arguments?.getString("peopleType") ?: ""
                            val peopleType = PeopleType.fromName(peopleTypeName)!!
                            PeopleEditScreen({ navController.popBackStack() }, peopleType, { navController.popBackStack() })
                        }
                    }
                }
            }
        }
    }
}
