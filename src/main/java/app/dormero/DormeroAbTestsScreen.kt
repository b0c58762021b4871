/*
 * Renders a screen that lists A/B tests and lets the user force a variant for each one.
 * DormeroAbTestsScreen reads the test list from Analytics once. For each test it reads the active
 * variant, the override variant and the variant names, and passes them to AbTestCard along with
 * callbacks that call Analytics.setOverride or Analytics.clearOverride. AbTestCard forwards
 * everything to the private drawAbTestCard, which draws the key, a status line, one chip per
 * variant, and a Clear action while an override exists. The card keeps no state of its own and
 * reports choices only through the callbacks.
 */
package app.dormero

import app.tables.ExitButton
import app.tables.dormeroChip
import app.theme.AppTheme
import com.velmerel.managers.Analytics
import com.velmerel.model.AbTestVariantModel
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Public entry point for one test card; it passes every argument unchanged to drawAbTestCard, so
 * both parameter lists must change together.
 */
@Composable
fun AbTestCard(
    test: AbTestVariantModel,
    activeVariant: String?,
    overrideVariant: String?,
    variants: List<String>,
    onVariant: (String) -> Unit,
    onClear: () -> Unit,
) {
    drawAbTestCard(test, activeVariant, overrideVariant, variants, onVariant, onClear)
}

/**
 * A null activeVariant or overrideVariant means no value is known or set; when both are present,
 * the override decides which chip is highlighted.
 */
@Composable
private fun drawAbTestCard(
    test: AbTestVariantModel,
    activeVariant: String?,
    overrideVariant: String?,
    variants: List<String>,
    onVariant: (String) -> Unit,
    onClear: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(AppTheme.colorScheme.cardBackground())
                .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = test.key(),
            style = AppTheme.typography.title(),
            color = AppTheme.colorScheme.textPrimary(),
            fontWeight = FontWeight.SemiBold,
        )
        // The status line shows the active variant, or a dash when it is null, and appends the
        // override marker when an override is set; for example, active null with override "B"
        // gives "Active: —  (override)" while the chips below highlight B.
        Text(
            text = "Status: ${test.status()} · Active: ${activeVariant ?: "—"}${if (overrideVariant != null) "  (override)" else ""}",
            style = AppTheme.typography.caption(),
            color = AppTheme.colorScheme.textSecondary(),
        )
        // With an empty variant list, neither chips nor the Clear action render, so an existing
        // override cannot be changed or removed from this card.
        if (variants.isEmpty()) {
            Text(
                text =
                    "Variants not loaded yet — open the app once with network to fetch remote config.",
                style = AppTheme.typography.caption(),
                color = AppTheme.colorScheme.textSecondary(),
            )
        } else {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                variants.forEach { v ->
                    val selected = (overrideVariant ?: activeVariant) == v
                    // Tapping a chip, even the selected one, calls onVariant with its name; the
                    // card never changes its own selection, so highlighting follows whatever
                    // values the caller passes on the next composition.
                    dormeroChip(
                        text = v,
                        selected = selected,
                        onClick = { onVariant(v) },
                    )
                }
                // Clear appears only while an override exists, placed in the same row after the
                // chips.
                if (overrideVariant != null) {
                    Box(
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .background(AppTheme.colorScheme.background())
                                .clickable { onClear() }
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                                .wrapContentSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "Clear",
                            style = AppTheme.typography.caption(),
                            color = AppTheme.colorScheme.accent(),
                        )
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DormeroAbTestsScreen(onExit: () -> Unit) {
    // remember has no keys, so the list is read from Analytics once when the screen enters
    // composition and is not read again on recomposition.
    val tests =
        remember {
            Analytics.abTests()
        }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "A/B Tests") },
                navigationIcon = { ExitButton.NavigationIcon(onExit = onExit) },
                colors =
                    TopAppBarDefaults.topAppBarColors(
                        containerColor = AppTheme.colorScheme.background(),
                    ),
            )
        },
        containerColor = AppTheme.colorScheme.background(),
        content = { innerPadding ->
            Column(
                modifier =
                    Modifier
                        .padding(innerPadding)
                        .padding(16.dp)
                        .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // An empty list shows only this message in place of any cards.
                if (tests.isEmpty()) {
                    Text(
                        text = "No A/B tests found for this flavor.",
                        style = AppTheme.typography.body(),
                        color = AppTheme.colorScheme.textSecondary(),
                    )
                } else {
                    // Unlike the test list, the active variant, override variant and variant names
                    // are read again on every recomposition of this column, so each card shows the
                    // Analytics values current at that moment; each callback captures its own test
                    // key.
                    tests.forEach { t ->
                        val activeVariant = Analytics.activeVariant(t.key())
                        val overrideVariant = Analytics.overrideVariant(t.key())
                        AbTestCard(
                            test = t,
                            activeVariant = activeVariant,
                            overrideVariant = overrideVariant,
                            variants = Analytics.variantsOf(t),
                            onVariant = { v -> Analytics.setOverride(t.key(), v) },
                            onClear = { Analytics.clearOverride(t.key()) },
                        )
                    }
                }
            }
        },
    )
}
