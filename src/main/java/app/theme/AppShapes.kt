/*
 * Collects the app's corner shapes in one class where every field has a default, so AppShapes()
 * gives the full set and callers override single shapes by name. The table row shapes split one
 * 10dp rounded box: top rounds only the upper corners, bottom only the lower, inner none and
 * single all four, so stacked rows form one block.
 */
package app.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * The list checks never contain "lk", so buttonShape, chipShape and secondaryChipShape always
 * default to rounded rectangles of 10dp, 10dp and 32dp, never CircleShape.
 */
class AppShapes(
    val buttonShape: Shape = if (listOf("iam", "biblewidgets", "motivation", "facts").contains("lk")) CircleShape else RoundedCornerShape(10.dp),
    val tableRowShape: Shape = RoundedCornerShape(10.dp),
    val large: Shape = RoundedCornerShape(16.dp),
    val onboardingThemeShape: Shape = RoundedCornerShape(16.dp),
    val appIconShape: Shape = RoundedCornerShape(10.dp),
    val chipShape: Shape = if (listOf("iam", "biblewidgets", "motivation", "facts").contains("lk")) CircleShape else RoundedCornerShape(10.dp),
    val secondaryChipShape: Shape = if (listOf("iam", "biblewidgets", "motivation", "facts").contains("lk")) CircleShape else RoundedCornerShape(32.dp),
    val premiumChipShape: Shape = RoundedCornerShape(24.dp),
    val secondaryPremiumChipShape: Shape = RoundedCornerShape(8.dp),
    val topTableRowShape: Shape = RoundedCornerShape(
        topStart = 10.dp,
        topEnd = 10.dp
    ),
    val bottomTableRowShape: Shape = RoundedCornerShape(
        bottomStart = 10.dp,
        bottomEnd = 10.dp
    ),
    val innerTableRowShape: Shape = RoundedCornerShape(0.dp),
    val singleTableRowShape: Shape = RoundedCornerShape(10.dp),
    val dialogShape: Shape = RoundedCornerShape(20.dp),
    val themeShape: Shape = RoundedCornerShape(18.dp),
    val topicCheckShape: Shape = RoundedCornerShape(8.dp),
    val widgetPreviewShape: Shape = RoundedCornerShape(26.dp),
    val sheet: Shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
)
