/*
 * Lists every collection as a button and, on a tap, links the quote whose text came in the "quote"
 * extra to that collection, then reports RESULT_OK and closes. The quote is looked up once in
 * onCreate, while the collections are read during composition. Each button's click does the
 * insert, sets the result and closes the screen in that order.
 */
package com.velmerel.view.menu.more.collections

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.base.BaseActivity
import app.session.AppDependencies
import app.theme.AppTheme
import com.velmerel.R

/** Adds the quote (extra "quote", its text) to one of the collections. */
class EditQuoteCollectionsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val db = AppDependencies.database()
        val text = intent.getStringExtra("quote")
        // Matches by exact text over all stored quotes. The first match wins, and with no match
        // quote stays null.
        val quote = db.quoteDao().getAll().firstOrNull { it.quote == text }
        setContent {
            AppTheme {
                Column(Modifier.padding(24.dp)) {
                    Text(stringResource(R.string.collections_add_title))
                    // With a null quote a tap skips the insert but still reports RESULT_OK and
                    // closes.
                    db.collectionDao().getAll().forEach { collection ->
                        TextButton(onClick = {
                            quote?.let { db.quoteCollectionDao().insert(collection.id, it.id) }
                            setResult(RESULT_OK)
                            closeScreen(this@EditQuoteCollectionsActivity)
                        }) { Text(collection.name) }
                    }
                }
            }
        }
    }
}
