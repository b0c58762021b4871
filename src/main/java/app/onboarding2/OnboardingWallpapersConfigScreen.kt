/*
 * Shows an onboarding step where the user previews a wallpaper inside a phone mockup, decides
 * whether a quote is included, and gets back an updated copy of the wallpaper. The composable
 * holds two pieces of state: the quote toggle, seeded from the incoming wallpaper, and the loaded
 * theme, which starts as the defaults until a LaunchedEffect loads the theme the caller names. The
 * preview reads both. The theme styles the background and the quote, and the toggle fades the
 * sample quote in or out. Nothing is reported until Continue is pressed, which passes onContinue a
 * copy whose includeQuote matches the switch.
 */
package app.onboarding2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.managers.ServiceLocator
import com.velmerel.model.Wallpaper
import com.velmerel.model.themes.Theme
import common.ScreenAlignment
import common.ScreenModifier
import app.tables.AppSwitch
import app.tables.OptionCard
import app.tables.ScreenHeader
import app.tables.ThemeBackground
import app.tables.ThemeQuoteText
import app.tables.recomposeLovingKindnessSecondaryButton
import selection.ThemeLoad
import repository.ThemeLoadDefaults
import com.velmerel.R.drawable as Drawables
import com.velmerel.R.string as ResourceIds
import app.theme.AppTheme

@Composable
fun OnboardingWallpapersConfigScreen(
    wallpaper: Wallpaper,
    theme: Theme?,
    onContinue: (Wallpaper) -> Unit
) {
    // remember has no key, so this is seeded from wallpaper.includeQuote only on first
    // composition; a later wallpaper argument does not reset the switch.
    var includeQuote by remember { mutableStateOf(wallpaper.includeQuote) }

    // Starts at the defaults so the preview can draw before any theme has loaded, and stays there
    // while theme or its name is null.
    var selectedTheme: ThemeLoad by remember { mutableStateOf(ThemeLoadDefaults.create()) }

    // Loads the given theme so the preview is drawn with it
    LaunchedEffect(theme?.name) {
        // The effect is keyed on the name, so it reruns only when the name changes; a null name
        // does nothing and leaves whatever theme was last set.
        theme?.name?.let {
            val themeLoader = ServiceLocator.themeLoader()
            themeLoader.loadTheme(it)
            // loadTheme runs before getTheme so the lookup can find the theme; if the lookup still
            // returns null, the preview falls back to the defaults.
            selectedTheme = themeLoader.getTheme(it) ?: ThemeLoadDefaults.create()
        }
    }

    Column(
        modifier = ScreenModifier,
        horizontalAlignment = ScreenAlignment
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ScreenHeader(
                title = stringResource(ResourceIds.title),
                description = stringResource(ResourceIds.subtitle)
            )
            // The screen area is 40 dp narrower and 30 dp shorter than the frame image, so it sits
            // inside the drawn phone bezel.
            val frameWidth = 290.dp
            val frameHeight = 400.dp
            val screenWidth = 250.dp
            val screenHeight = 370.dp
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(Drawables.phoneFrame),
                        contentDescription = "",
                        modifier = Modifier.height(frameHeight).width(frameWidth)
                    )
                    // The padding leaves 246 by 306 dp for the children (290 − 22 − 22 and 370 −
                    // 52 − 12). The clip, applied after the padding, rounds the corners of that
                    // inner area at 24 dp.
                    Box(
                        modifier = Modifier
                            .height(screenHeight)
                            .width(frameWidth)
                            .padding(start = 22.dp, top = 52.dp, end = 22.dp, bottom = 12.dp)
                            .clip(RoundedCornerShape(24.dp))
                    ) {
                        // Requests the 250 by 370 dp screen size but is laid out inside the
                        // padded, clipped area, so it cannot draw past the rounded screen.
                        ThemeBackground(
                            selectedTheme,
                            Modifier.height(screenHeight).width(screenWidth)
                        )
                        // Declared after the background, so it draws on top; the icon is centered
                        // horizontally, 24 dp from the screen's top.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 24.dp),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            Image(
                                painter = painterResource(Drawables.previewIcon),
                                contentDescription = "",
                                modifier = Modifier.height(50.dp)
                            )
                        }
                        // Toggling the switch animates opacity between 0 and 1 over 300 ms. The
                        // quote stays laid out while invisible, so the preview does not shift.
                        val quoteAlpha by animateFloatAsState(
                            targetValue = if (includeQuote) 1f else 0f,
                            animationSpec = tween(durationMillis = 300),
                            label = "quoteAlpha"
                        )
                        // fillMaxSize followed by wrapContentHeight lets the text take only its
                        // own height and centers it vertically in the screen area.
                        ThemeQuoteText(
                            stringResource(ResourceIds.quoteSample),
                            selectedTheme,
                            Modifier
                                .alpha(quoteAlpha)
                                .padding(horizontal = 4.dp)
                                .fillMaxSize()
                                .wrapContentHeight()
                        )
                    }
                }
            }
        }
        // Takes the leftover height of the outer column, pushing the option card and button toward
        // the bottom.
        Spacer(modifier = Modifier.weight(1f))
        OptionCard(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    text = stringResource(ResourceIds.includeQuoteLabel),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.textPrimary,
                    modifier = Modifier.weight(1f)
                )
                // The callback ignores the value the switch passes and flips the current state,
                // which gives the same result for a single tap.
                AppSwitch(
                    checked = includeQuote,
                    onCheckedChange = { includeQuote = !includeQuote },
                    enabled = true,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = AppTheme.colors.switchCheckedThumb,
                        checkedTrackColor = AppTheme.colors.switchCheckedTrack,
                        checkedBorderColor = AppTheme.colors.switchCheckedBorder,
                        uncheckedThumbColor = AppTheme.colors.switchUncheckedThumb,
                        uncheckedBorderColor = AppTheme.colors.switchUncheckedBorder,
                        uncheckedTrackColor = AppTheme.colors.switchUncheckedTrack
                    )
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Only includeQuote is replaced in the copy; every other field of the wallpaper passed in
        // is carried over unchanged.
        recomposeLovingKindnessSecondaryButton(
            text = stringResource(ResourceIds.continueText),
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            onClick = {
                onContinue(wallpaper.copy(includeQuote = includeQuote))
            }
        )
    }
}
