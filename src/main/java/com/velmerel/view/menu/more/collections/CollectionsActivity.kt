/*
 * Shows the user's collections in Compose as a scrolling list of names. It wires a CollectionSync
 * by hand from the app's DAOs and repositories and loads the collections once. In picker mode it
 * adds the quote passed under PickerExtras.QUOTE to the tapped collection before returning OK. Any
 * tap closes the screen.
 */
package com.velmerel.view.menu.more.collections

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.IntentCompat
import app.session.AppDependencies
import app.sync.PendingOperationEnqueuer
import com.velmerel.R
import com.velmerel.model.UserQuote
import extras.PickerExtras
import supabase.OwnQuoteRepository
import supabase.QuoteRepository
import sync.OwnQuoteSync
import sync.CollectionSync
import repository.PendingOperationRepository

/** The user's collections. As a picker ("is_picker"), a tap adds the given quote to that collection and returns OK. */
class CollectionsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is missing; picker taps then only close the screen.
        val quote = IntentCompat.getParcelableExtra(intent, PickerExtras.QUOTE, UserQuote::class.java)
        // Without this flag a tap just closes the screen, so the list is only browsed.
        val picker = intent.getBooleanExtra("is_picker", false)
        // A new one is built on each onCreate from the AppDependencies DAOs, with OwnQuoteSync and
        // PendingOperationEnqueuer built alongside.
        val sync = CollectionSync(
            AppDependencies.collectionDao(), AppDependencies.quoteCollectionDao(), AppDependencies.quoteDao(),
            AppDependencies.ownQuoteDao(), AppDependencies.ownQuoteCollectionDao(),
            OwnQuoteSync(QuoteRepository(AppDependencies.quoteDao()), OwnQuoteRepository(AppDependencies.ownQuoteDao())),
            PendingOperationEnqueuer(PendingOperationRepository(AppDependencies.pendingOperationDao()))
        )
        setContent {
            // remember keeps the loaded list across recompositions, so loadCollections runs only
            // on the first composition. addQuotes does not reload it.
            val collections = remember { sync.loadCollections() }
            Surface(Modifier.fillMaxSize()) {
                Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
                    Text(stringResource(R.string.collections_title), style = MaterialTheme.typography.titleLarge)
                    // One row per collection, labelled by its name, which is its title.
                    collections.forEach { collection ->
                        Text(collection.name, Modifier.fillMaxWidth().clickable {
                            if (picker && quote != null) {
                                // The quote is passed as a one-element array, the form addQuotes
                                // takes.
                                sync.addQuotes(arrayOf(quote), collection)
                                // Set only in picker mode with a quote; other taps leave the
                                // default RESULT_CANCELED.
                                setResult(RESULT_OK)
                            }
                            // Every tap closes the screen, whether or not a quote was added.
                            finish()
                        }.padding(vertical = 12.dp))
                    }
                }
            }
        }
    }
}
