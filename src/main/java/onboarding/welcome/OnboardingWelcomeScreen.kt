/*
 * Runs a three-page welcome carousel whose pager owns the current page index and finishes the flow
 * through onFinished. Swipes and the primary button both move the index through two shared
 * helpers. A shared drag flag makes one gesture move at most one page. Each index change restarts
 * a fade that swaps in that page's texts, while the dots and button label follow the index at
 * once.
 */
package onboarding.welcome

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.velmerel.managers.AnalyticsManager
import app.tables.labelPrimaryButton as PrimaryButton
import com.velmerel.R
import app.theme.AppTheme
import app.theme.screenBackground
import utils.assetUri

@Composable
fun OnboardingLKWelcomeScreen(onFinished: () -> Unit) {
    // List order is page order: index 0 is shown first, and the button labels below are matched to
    // indices 0, 1 and 2.
    val pageTitles = listOf(
        WelcomePageTitle(stringResource(R.string.onboarding_welcome_page_1_title), stringResource(R.string.onboarding_welcome_page_1_description)),
        WelcomePageTitle(stringResource(R.string.onboarding_welcome_page_2_title), stringResource(R.string.onboarding_welcome_page_2_description)),
        WelcomePageTitle(stringResource(R.string.onboarding_welcome_page_3_title), stringResource(R.string.onboarding_welcome_page_3_description))
    )

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = screenBackground(AppTheme.colors),
        contentWindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp)
    ) { innerPadding ->
        PagerContent(innerPadding, pageTitles, onFinished)
    }

}


/**
 * Draws one 8 dp dot per page and colors only the dot whose index equals currentPage; a
 * currentPage of 3 with a count of 3 leaves every dot unselected.
 */
@Composable
fun CirclePageIndicator(
    count: Int,
    currentPage: Int,
    selectedColor: Color,
    unselectedColor: Color
) {
    Row(
        Modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(count) { index ->
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(if (currentPage == index) selectedColor else unselectedColor, shape = CircleShape)
            )
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun PagerContent(
    paddingValues: PaddingValues,
    pages: List<WelcomePageTitle>,
    onFinished: () -> Unit
) {
    // currentPage drives the dots, the button label and the fade effect at once, while pageTitle
    // holds the texts shown and lags until the fade-out ends.
    val currentPage = remember { mutableIntStateOf(0) }
    // pages.first() throws on an empty list, so at least one page is required.
    val pageTitle = remember { mutableStateOf(pages.first()) }
    // Starting at 0 makes the first page's texts fade in on entry.
    val textAlpha = remember { Animatable(0f) }
    // Set from the first handled delta of a drag until that drag ends or is cancelled; both
    // helpers return early while it is true.
    val dragHandled = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        // Keyed on Unit, so the event is sent once per entry into composition, not on page
        // changes.
        AnalyticsManager.trackEvent("Onboarding Welcome Screen - Viewed")
    }

    val fadeSpec = remember { tween<Float>(300) }
    // Fades the texts out, swaps in the new page's texts and fades them back in
    LaunchedEffect(currentPage.intValue) {
        // A new index cancels a running fade and restarts from the current alpha, so quick swipes
        // end on the newest page's texts.
        textAlpha.animateTo(0f, fadeSpec)
        pageTitle.value = pages[currentPage.intValue]
        textAlpha.animateTo(1f, fadeSpec)
    }

    val context = LocalContext.current
    Box(modifier = Modifier.padding(paddingValues)) {
        // Drawn first in the Box, so the image sits behind the text column.
        GlideImage(
            model = assetUri(context, "welcome"),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .pointerInput(Unit) {
                    // Only one page change per drag gesture
                    detectHorizontalDragGestures(
                        onDragEnd = { dragHandled.value = false },
                        onDragCancel = { dragHandled.value = false },
                        onHorizontalDrag = { _, dragAmount ->
                            if (dragAmount < 0) {
                                goToNextPage(pages, onFinished, dragHandled, currentPage)
                            } else if (dragAmount > 0) {
                                goToPreviousPage(dragHandled, currentPage)
                            }
                            dragHandled.value = true
                        }
                    )
                }
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(32.dp))
            Text(
                text = pageTitle.value.title,
                modifier = Modifier.alpha(textAlpha.value),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = pageTitle.value.subtitle,
                modifier = Modifier.alpha(textAlpha.value),
                color = AppTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body
            )
            // Takes the leftover height, pushing the dots and button to the bottom.
            Spacer(Modifier.weight(1f))
            CirclePageIndicator(
                pages.size,
                currentPage.intValue,
                AppTheme.colors.accent,
                AppTheme.colors.accent.copy(alpha = 0.5f)
            )
            Spacer(Modifier.height(32.dp))
            // Any index other than 1 or 2, including the first page, uses the first label.
            val buttonText = when (currentPage.intValue) {
                1 -> stringResource(R.string.onboarding_welcome_button_2)
                2 -> stringResource(R.string.onboarding_welcome_button_3)
                else -> stringResource(R.string.onboarding_welcome_button_1)
            }
            // The button shares the swipe path, so on the last page it calls onFinished, and a tap
            // during an unfinished drag is ignored.
            PrimaryButton(
                text = buttonText,
                modifier = Modifier.fillMaxWidth(),
                onClick = { goToNextPage(pages, onFinished, dragHandled, currentPage) }
            )
        }
    }
}

/**
 * Steps back one page unless this drag already moved one, and stays at 0 on the first page.
 */
private fun goToPreviousPage(dragHandled: MutableState<Boolean>, currentPage: MutableIntState) {
    if (dragHandled.value) {
        return
    }
    if (currentPage.intValue > 0) {
        currentPage.intValue = currentPage.intValue - 1
    }
}

/**
 * With three pages lastIndex is 2. From index 0 or 1 this adds one, and from 2 it calls onFinished
 * and leaves the index unchanged.
 */
private fun goToNextPage(
    pages: List<WelcomePageTitle>,
    onFinished: () -> Unit,
    dragHandled: MutableState<Boolean>,
    currentPage: MutableIntState
) {
    if (dragHandled.value) {
        return
    }
    if (currentPage.intValue == pages.lastIndex) {
        onFinished()
    } else {
        currentPage.intValue = currentPage.intValue + 1
    }
}
