/*
 * Lists the quotes that match the query under a clear button showing the query; tapping a row
 * hands its quote to the caller.
 */
package search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.R
import com.velmerel.managers.QuotesManager
import com.velmerel.model.UserQuote

/** The stored quotes that hold the query; a tap picks one, clear leaves. */
@Composable
fun QuotesSearchScreen(query: String, onQuoteSelected: (UserQuote) -> Unit, onClearSearch: () -> Unit) {
    // Keyed on the query, so the search reruns only when the query changes, not on every
    // recomposition.
    val quotes = remember(query) { QuotesManager.search(query) }
    Column(Modifier.padding(16.dp)) {
        TextButton(onClick = onClearSearch) { Text(stringResource(R.string.search_clear, query)) }
        // The empty message sits above the LazyColumn, which then draws no rows.
        if (quotes.isEmpty()) Text(stringResource(R.string.search_no_results))
        LazyColumn {
            // Each row spans the full width, so a tap anywhere on it selects the quote.
            items(quotes) { quote ->
                Text(quote.quote, Modifier.fillMaxWidth().clickable { onQuoteSelected(quote) }.padding(vertical = 12.dp))
            }
        }
    }
}
