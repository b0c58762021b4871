/*
 * Hosts the category selector used to build a mix and returns the chosen mixes to the caller. The
 * selection is serialized into one extra and sent back with RESULT_OK before the screen closes.
 * Collection, favorites and mix-selector taps each open EmptyContentActivity with a fixed source
 * string, and this screen stays open. The premium tap opens PremiumActivity tagged with this
 * screen's origin.
 */
package com.velmerel.view.categories

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.base.BaseActivity
import com.velmerel.view.premium.PremiumActivity
import utils.ActivityNavigator
import common.IntentExtras
import common.MixSerializer
import mixselector.CategorySelectorScreen
import mixselector.CategorySelectorViewModel
import app.theme.AppTheme

class CategoriesSelectorMixActivity : BaseActivity() {
    /**
     * viewModels() creates the model lazily for this activity; its first access is inside
     * setContent, after super.onCreate has run.
     */
    private val viewModel: CategorySelectorViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                CategorySelectorScreen(
                    viewModel = viewModel,
                    onMixesSelected = { mixReps ->
                        val resultData = Intent().apply {
                            // The whole list of mixReps is flattened by MixSerializer into a
                            // single SELECTED_MIXES extra, so the caller must decode it with the
                            // same serializer.
                            putExtra(IntentExtras.SELECTED_MIXES, MixSerializer.serialize(mixReps))
                        }
                        setResult(RESULT_OK, resultData)
                        closeScreen(this)
                    },
                    onClose = { closeScreen(this) },
                    onCollectionClick = {
                        val intent = Intent(this, EmptyContentActivity::class.java).apply {
                            putExtra(IntentExtras.SOURCE, "fromCollection")
                        }
                        ActivityNavigator.open(this, intent)
                    },
                    onFavoritesClick = {
                        val intent = Intent(this, EmptyContentActivity::class.java).apply {
                            putExtra(IntentExtras.SOURCE, "fromFavorites")
                        }
                        ActivityNavigator.open(this, intent)
                    },
                    onMixSelectorClick = {
                        val intent = Intent(this, EmptyContentActivity::class.java).apply {
                            // "fromMixSelector" is a source value that CategoriesActivity never
                            // sends, so EmptyContentActivity has to handle it on its own.
                            putExtra(IntentExtras.SOURCE, "fromMixSelector")
                        }
                        ActivityNavigator.open(this, intent)
                    },
                    onPremiumClick = {
                        openPremium()
                    }
                )
            }
        }
    }

    private fun openPremium() {
        val intent = Intent(this, PremiumActivity::class.java).apply {
            // The PREMIUM_SOURCE string names this selector as the place the premium screen was
            // opened from.
            putExtra(
                IntentExtras.PREMIUM_SOURCE,
                "Widget Configuration Categories Mix Screen"
            )
        }
        // Unlike the selection path, no result is set and closeScreen is not called here.
        ActivityNavigator.open(this, intent)
    }
}
