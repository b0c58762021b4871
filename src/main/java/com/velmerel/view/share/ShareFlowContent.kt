/*
 * Applies AppTheme and, inside it, renders the share flow's navigation host, passing the theme,
 * activity, text, quote and author through unchanged.
 */
package com.velmerel.view.share

import androidx.compose.runtime.Composable
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import theme.AppTheme

internal class ShareFlowContent(
  private val theme: Theme,
  private val activity: ShareFlowActivity,
  private val text: String,
  private val quote: UserQuote,
  private val author: String?,
) {

  @Composable
  fun Content() {
    AppTheme {
      ShareFlowNavHostContent(theme, activity, text, quote, author).Content()
    }
  }


}
