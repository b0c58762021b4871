/*
 * Shows the categories list in Compose under the app theme and turns each screen callback into
 * navigation or a result for the caller. Closing and onSetResult both finish the activity, and
 * onSetResult first returns the given data with RESULT_OK. A category tap maps the CategorySource
 * to a source string. Reframing thoughts goes back to the caller, and every other source opens
 * EmptyContentActivity. Search callbacks route to the search helpers or the quotes search screen.
 */
package com.velmerel.view.categories

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.viewmodel.compose.viewModel
import app.base.BaseActivity
import categorylist.CategoriesScreen
import categorylist.CategoriesViewModel
import categorylist.CategorySource
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ScreenHelpers
import utils.ActivityNavigator
import common.IntentExtras
import app.theme.AppTheme

class CategoriesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // viewModel() here takes the activity as owner, so the same CategoriesViewModel is
                // returned across recompositions and configuration changes.
                val viewModel: CategoriesViewModel = viewModel()
                CategoriesScreen(
                    viewModel = viewModel,
                    onClose = { closeScreen(this) },
                    onSetResult = { data ->
                        setResult(Activity.RESULT_OK, data)
                        closeScreen(this)
                    },
                    onCategoryClick = { category ->
                        val source = when (category) {
                            // Because the when is used as a value with no else branch, it must
                            // cover every CategorySource case, so a new case will not compile
                            // until it gets a string here.
                            CategorySource.Own -> "fromOwn"
                            CategorySource.Favorites -> "fromFavorites"
                            CategorySource.Collections -> "fromCollection"
                            CategorySource.ReframingThoughts -> "fromReframingThoughts"
                        }
                        if (source == "fromReframingThoughts") {
                            // Reframing thoughts opens no screen here: the caller gets RESULT_OK
                            // with show_reframing_thoughts = true, and this activity finishes.
                            val data = Intent().apply { putExtra("show_reframing_thoughts", true) }
                            setResult(Activity.RESULT_OK, data)
                            closeScreen(this)
                        } else {
                            // For example, Favorites becomes "fromFavorites", which is passed as
                            // the SOURCE extra; this activity sets no result and stays open.
                            val intent = Intent(this, EmptyContentActivity::class.java).apply {
                                putExtra(IntentExtras.SOURCE, source)
                            }
                            ActivityNavigator.open(this, intent)
                        }
                    },
                    onSearchTerm = { term ->
                        ScreenHelpers.openSearchTerm(term, this)
                    },
                    onSearchResult = { term ->
                        AnalyticsManager.logEvent("Categories Screen - Selected Search Results", mapOf("Search term" to term))
                        val intent = Intent(this, QuotesSearchActivity::class.java).apply {
                            // The search is logged to analytics before this intent is built, and
                            // it is opened through openSearch rather than open.
                            putExtra(IntentExtras.QUERY, term)
                        }
                        ActivityNavigator.openSearch(this, intent)
                    }
                )
            }
        }
    }
}
