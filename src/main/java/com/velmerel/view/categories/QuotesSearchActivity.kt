/*
 * Hosts a Compose quote search screen seeded with a query. Picking a quote stores it through
 * QuotesManager and refreshes via ScreenHelpers; clearing the search closes the activity.
 */
package com.velmerel.view.categories

import android.os.Bundle
import androidx.activity.compose.setContent
import app.base.BaseActivity
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.ScreenHelpers
import search.QuotesSearchScreen
import app.theme.AppTheme
import utils.IntentKeys

class QuotesSearchActivity : BaseActivity() {

    private var query: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the intent so a recreated activity keeps its query; if both are
        // null the screen gets "". The field is assigned only here.
        query = savedInstanceState?.getString(IntentKeys.EXTRA_QUERY) ?: intent.getStringExtra(IntentKeys.EXTRA_QUERY)
        setContent {
            AppTheme {
                QuotesSearchScreen(
                    query = query ?: "",
                    onQuoteSelected = { quote ->
                        QuotesManager.setSelectedQuote(quote)
                        ScreenHelpers.refresh(this)
                    },
                    onClearSearch = { closeScreen(this) }
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(IntentKeys.EXTRA_QUERY, query)
    }

}
