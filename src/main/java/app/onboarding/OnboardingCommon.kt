/*
 * Holds shared onboarding layout values and helpers: padding, spacing and alignment chosen from
 * the build flavor, a fade-in wrapper, a preview column, a rounded gradient background modifier,
 * and two functions that turn a yearly price in micro-units into a monthly price string. The
 * flavor values are top-level vals, so each is computed once and screens read it as a plain
 * modifier or arrangement. Both price helpers divide the micros by 12,000,000, truncate to two
 * decimals, then put that figure in place of the digits of the store's formatted yearly price, so
 * the currency symbol stays where it was.
 */
package app.onboarding

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.BuildConfig
import com.velmerel.R.string as ResourceIds
import app.theme.AppTheme
import java.math.RoundingMode
import java.text.DecimalFormat

// Flavor-dependent content padding
val contentPadding = when {
    // This branch and the default give the same 24/84/24/24 dp padding; only lk differs, with 16
    // dp sides and bottom.
    BuildConfig.FLAVOR in listOf("motivation", "biblewidgets") -> {
        Modifier.fillMaxWidth().padding(start = 24.dp, top = 84.dp, end = 24.dp, bottom = 24.dp)
    }
    BuildConfig.FLAVOR == "lk" -> {
         Modifier.fillMaxWidth().padding(start = 16.dp, top = 84.dp, end = 16.dp, bottom = 16.dp)
    }
    else -> {
        Modifier.fillMaxWidth().padding(start = 24.dp, top = 84.dp, end = 24.dp, bottom = 24.dp)
    }
}

val pagePadding = Modifier
    .fillMaxWidth()
    .padding(16.dp)

val verticalAlignment = Alignment.CenterHorizontally
val spacing = if (BuildConfig.FLAVOR in listOf("vocabulary")) {
        // vocabulary: slightly compact spacing for onboarding views
        Arrangement.spacedBy(12.dp)
    } else {
        Arrangement.spacedBy(16.dp)
    }

// Flavor-dependent item padding (top is zero except lk/vocabulary which add slight top padding)
val itemPadding: PaddingValues = when {
    BuildConfig.FLAVOR in listOf("vocabulary") -> PaddingValues(top = 2.dp, bottom = 16.dp)
    BuildConfig.FLAVOR in listOf("lk") -> PaddingValues(top = 8.dp, bottom = 24.dp)
    else -> PaddingValues(top = 0.dp, bottom = 16.dp)
}

/**
 * Reusable animated visibility wrapper for delayed fade-in animations
 */
@Composable
fun DelayedAnimatedVisibility(
    delay: Long,
    duration: Int = 300,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val animatable = remember { Animatable(0f) }

    // Keyed on Unit, the fade runs once while this stays in composition, so later changes to delay
    // or duration do not restart it. With delay 200 and duration 300, content is invisible for 200
    // ms and fully opaque at 500 ms.
    LaunchedEffect(Unit) {
        animatable.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = duration, delayMillis = delay.toInt())
        )
    }
    
    // In preview mode, show content immediately without animation
    val isInPreview = LocalInspectionMode.current
    // Previews skip the alpha modifier, so content shows at full opacity instead of staying at the
    // animatable's starting value of 0.
    if (isInPreview) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    } else {
        // Reading animatable.value here recomposes the Box on each animation frame.
        Box(
            modifier = modifier.alpha(animatable.value),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

/**
 * Wrapper for previews that provides a minimal padded column layout
 */
@Composable
fun PreviewColumn(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
    }
}

/**
 * Modifier that applies the app's default gradient background behind content,
 * drawn with rounded corners.
 */
fun Modifier.appDefaultBackground(gradientHeight: Dp): Modifier = composed {
    val scheme = AppTheme.colorScheme
    val topColor = scheme.backgroundColor
    // Remembered without keys, the brush keeps the gradient colors read on first composition,
    // while topColor is read again on every composition.
    val gradientColor = remember {
        // The infinite startY resolves to the drawn height, so the start color sits at the bottom
        // edge and blends to the end color at the top.
        Brush.verticalGradient(
            colors = listOf(
                scheme.gradientStartColor,
                scheme.gradientEndColor,
            ),
            startY = Float.POSITIVE_INFINITY,
            endY = 0f
        )
    }

    this.then(
        Modifier.drawBehind {
            val gradientHeightPx = gradientHeight.toPx()
            // The solid background is drawn first and the gradient over it; gradientHeight only
            // sets the corner radius, so 24.dp at density 2 gives 48 px corners.
            drawRoundRect(
                color = topColor,
                cornerRadius = CornerRadius(gradientHeightPx, gradientHeightPx)
            )
            drawRoundRect(gradientColor, cornerRadius = CornerRadius(gradientHeightPx, gradientHeightPx))
        }
    )
}

// Format a yearly price (microUnits) into a monthly price string.
fun String.formatMonthlyPrice(priceYear: String): String {
    // The receiver is the yearly micro-price; it is divided by 12 months and by one million micros.
    if (priceYear.isEmpty()) {
        // An empty formatted price returns before the receiver is parsed; a non-numeric receiver
        // would make toFloat throw.
        return ""
    }

    val priceWithout = priceYear.replace(Regex("\\s+"), "")

    // Dividing by 12 × 1,000,000 gives the monthly amount, e.g. "59990000" gives 4.999166….
    val microPrice = this@formatMonthlyPrice.toFloat() / 12000000
    val df = DecimalFormat("0.00")
    // DOWN truncates, so 4.999 formats as 4.99, never 5.00; the separator follows the default
    // locale.
    df.roundingMode = RoundingMode.DOWN
    val rounded = df.format(microPrice)

    // For "$59.99" this gives "5999"; the label keeps "$" since currency symbols are not
    // punctuation, so it becomes "$5999" and the result "$4.99".
    val digits = priceWithout
        .replace(Regex("[-+.^:,]"), "")      // remove signs and separators
        .replace(Regex("[^\\d.]"), "")       // keep only digits and dot
        .replace(Regex("\\s+"), "")          // remove spaces
    val label = priceWithout
        .replace(Regex("\\p{P}"), "")        // remove punctuation
        .replace(Regex("\\s+"), "")          // remove spaces

    // digits is used as a regex pattern, so the matching run of digits in the label is replaced
    // with the monthly figure.
    return label.replace(Regex(digits), rounded)
}

fun formatPriceString(
    context: Context,
    totalPrice: String,
    microPrice: String,
    resId: Int = ResourceIds.monthlyPriceFormat
): String {
    // remove all whitespace from the total price
    val priceWithout = totalPrice.replace(Regex("\\s+"), "")

    // If either input is empty, the resource is returned without format arguments.
    return if (microPrice.isNotEmpty() && priceWithout.isNotEmpty()) {
        val monthlyPrice = microPrice.toFloat() / 12000000
        val df = DecimalFormat("0.00")
        df.roundingMode = RoundingMode.DOWN
        val rounded = df.format(monthlyPrice)

        val digits = priceWithout
            .replace(Regex("[-+.^:,]"), "")
            .replace(Regex("[^\\d.]"), "")
            .replace(Regex("\\s+"), "")
        // The cleaned price is passed as the format argument, and the digit swap then runs on the
        // whole localized text, e.g. a template "%1$s/mo" yields "$4.99/mo".
        val monthly = context.getString(
            resId,
            priceWithout
                .replace(Regex("\\p{P}"), "")
                .replace(Regex("\\s+"), ""))
        monthly.replace(Regex(digits), rounded)
    } else {
        // return localized fallback/default value
        context.getString(resId)
    }
}

@Composable
fun rememberBlockingDelayedSelection(
    value: Any?,
    idleDelayMillis: Long = 500,
): DelayedSelection {
    // Without keys, later value or idleDelayMillis arguments do not create a new DelayedSelection;
    // the first instance is kept.
    return remember { DelayedSelection(value, idleDelayMillis) }
}
