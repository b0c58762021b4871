/*
 * Remembers one NavHostController across recompositions and hosts the share graph, starting at the
 * "share" route. The same controller is handed to ShareFlowNavGraph, so the routes built there
 * navigate within this host.
 */
package com.velmerel.view.share

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote

internal class ShareFlowNavHostContent(
  private val theme: Theme,
  private val activity: ShareFlowActivity,
  private val text: String,
  private val quote: UserQuote,
  private val author: String?,
) {

  @Composable
  fun Content() {
    val navController = rememberNavController()
    NavHost(
      navController,
      "share",
      builder = ShareFlowNavGraph(
        theme = theme,
        activity = activity,
        text = text,
        navController = navController,
        quote = quote,
        author = author
      )
    )
  }

}
