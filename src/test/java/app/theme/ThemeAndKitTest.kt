/*
 * Checks the app's theme and shared UI kit under Robolectric: the values the theme locals provide,
 * the font family, button enabling, parcel round trips of TypedCounter, spanned labels, price
 * formatting, the trial timeline and the welcome pager. Compose cases set content through the rule
 * and query nodes by text or semantics. The plain cases call the helpers with the rule's Activity
 * as context. CommonSlotsTest below does the same for the back icon and the info message slots.
 */
package app.theme

import android.os.Parcel
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.activity.ComponentActivity
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.ResourceFont
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.unit.dp
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.label.PlainTextLabel
import app.label.ScoreLabel
import app.onboarding.formatMonthlyPrice
import app.onboarding.formatPriceString
import app.tables.TypedCounter
import app.tables.chipButton
import app.tables.labelPrimaryButton
import app.tables.secondaryButton
import com.velmerel.R
import model.CounterType
import onboarding.stepsColumn
import onboarding.trialStep
import onboarding.welcome.OnboardingLKWelcomeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import selection.ThemeLoad
import utils.CustomTypefaceSpan

@RunWith(AndroidJUnit4::class)
class ThemeAndKitTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun appThemeProvidesSchemeTypographyShapesAndSpacing() {
        lateinit var scheme: ColorScheme
        lateinit var typography: Typography
        lateinit var shapes: AppShapes
        lateinit var borders: ThemeSpacing
        // Values read inside the composition are copied to these locals and checked after it has
        // run.
        var onboarding = false
        rule.setContent {
            OnboardingAppTheme {
                scheme = AppTheme.colorScheme
                typography = AppTheme.typography
                shapes = AppTheme.shapes
                borders = AppTheme.borders
                onboarding = onboardingThemeLocal.current
            }
        }
        // Makes sure the composition has run and set the lateinit values before they are read.
        rule.waitForIdle()
        assertTrue(scheme is ThemeColors)
        assertEquals(primaryColor, scheme.primary)
        // Under the onboarding theme, the background is accentColor and onChip equals
        // primaryColor.
        assertEquals(accentColor, scheme.background)
        assertEquals(primaryColor, scheme.onChip)
        // The lettered slots are filled from the palette's packed values.
        assertEquals(surfaceColor.value.toLong(), scheme.colorLowerA())
        assertEquals(streakAccentColor.value.toLong(), scheme.colorUpperRDeep())
        assertTrue(typography is AppTypography)
        // Buttons get 52 dp rounded corners, while a fresh AppShapes gives inner table rows square
        // corners.
        assertEquals(RoundedCornerShape(52.dp), shapes.buttonShape)
        assertEquals(RoundedCornerShape(0.dp), AppShapes().innerTableRowShape)
        assertEquals(2.dp, borders.horizontal)
        // OnboardingAppTheme sets onboardingThemeLocal to true for its content.
        assertTrue(onboarding)
    }

    @Test
    fun themeFontFamilyHoldsThePrimaryAndSecondaryFonts() {
        // The casts fail the case if the family is not a font list or holds a font not loaded from
        // a resource.
        val fonts = (ThemeTextStyles.getFontFamily() as FontListFontFamily).fonts.map { it as ResourceFont }
        assertEquals(listOf(R.font.primary_label, R.font.secondary_label), fonts.map { it.resId })
        assertEquals(listOf(FontWeight.Normal, FontWeight.Bold), fonts.map { it.weight })
    }

    @Test
    fun buttonsRunTheirActionOnlyWhenEnabled() {
        val clicks = mutableListOf<String>()
        rule.setContent {
            AppTheme {
                androidx.compose.foundation.layout.Column {
                    labelPrimaryButton("Go") { clicks += "go" }
                    labelPrimaryButton("Off", enabled = false) { clicks += "off" }
                    secondaryButton("Later") { clicks += "later" }
                    chipButton("Calm", selected = true) { clicks += "chip" }
                }
            }
        }
        listOf("Go", "Off", "Later", "Calm").forEach { rule.onNodeWithText(it).performClick() }
        // Off is disabled, so clicking it adds nothing; the selected chip still runs its action.
        assertEquals(listOf("go", "later", "chip"), clicks)
    }

    @Test
    fun typedCounterSurvivesAParcelWithItsNulls() {
        val parcel = Parcel.obtain()
        TypedCounter(CounterType.Weekly, 1, 2, 3, null, 7).writeToParcel(parcel, 0)
        // Rewinds the parcel so that reading starts where writing began.
        parcel.setDataPosition(0)
        val back = TypedCounter.CREATOR.createFromParcel(parcel)
        // The null in the optional first slot comes back as null, and the 7 after it keeps its
        // place.
        assertEquals(listOf(CounterType.Weekly, 1, 2, 3, null, 7),
            listOf(back.type, back.first, back.second, back.third, back.optionalFirst, back.optionalSecond))
    }

    @Test
    fun labelsSpanTheirTextInTheThemeTypeface() {
        val ctx = rule.activity
        val plain = PlainTextLabel("Hello").buildLabel(ctx, ThemeLoad("t")) as Spanned
        // A plain label puts one typeface span over its text, while the empty label carries no
        // span of any type.
        assertEquals(1, plain.getSpans(0, plain.length, CustomTypefaceSpan::class.java).size)
        assertEquals(0, (PlainTextLabel("").buildLabel(ctx, ThemeLoad("t")) as Spanned).getSpans(0, 0, Any::class.java).size)
        val score = ScoreLabel(12, "unused").buildLabel(ctx, ThemeLoad("t")) as Spanned
        // The score label lays out the number, the level title and the subtitle on three lines.
        assertEquals("12\n${ctx.getString(R.string.titleLevel)}\n${ctx.getString(R.string.subtitleLevel)}", score.toString())
        // The first two characters, the 12, are drawn three times larger and carry one style span.
        assertEquals(3f, score.getSpans(0, 2, RelativeSizeSpan::class.java).first().sizeChange)
        assertEquals(1, score.getSpans(0, 2, StyleSpan::class.java).size)
    }

    @Test
    fun priceHelpersGiveTheMonthlyAmountRoundedDown() {
        // 59990000 read as millionths is 59.99, and a twelfth of that is 4.99916…, cut down to
        // 4.99. An empty formatted price gives an empty result.
        assertEquals("$4.99", "59990000".formatMonthlyPrice("$59.99"))
        assertEquals("", "59990000".formatMonthlyPrice(""))
        val ctx = rule.activity
        assertEquals("$4.99 a month", formatPriceString(ctx, "$59.99", "59990000"))
        // With no formatted price, the format string comes back unfilled.
        assertEquals(ctx.getString(R.string.monthlyPriceFormat), formatPriceString(ctx, "", "59990000"))
    }

    @Test
    fun trialTimelineShowsEachStep() {
        rule.setContent {
            AppTheme {
                stepsColumn {
                    trialStep(R.drawable.back, "Today", "Full access", isHighlighted = true)
                    trialStep(R.drawable.back, "Day 3", "Trial ends")
                }
            }
        }
        // The highlighted step and the plain step both show their title and subtitle.
        listOf("Today", "Full access", "Day 3", "Trial ends").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
    }

    @Test
    fun welcomePagerAdvancesByButtonAndFinishesOnTheLastPage() {
        var finished = 0
        rule.setContent { AppTheme { OnboardingLKWelcomeScreen { finished++ } } }
        val s = { id: Int -> rule.activity.getString(id) }
        rule.onNodeWithText(s(R.string.onboarding_welcome_page_1_title)).assertIsDisplayed()
        // The first two buttons each move the pager one page on; the third, on the last page,
        // calls the finish lambda once.
        rule.onNodeWithText(s(R.string.onboarding_welcome_button_1)).performClick()
        rule.onNodeWithText(s(R.string.onboarding_welcome_page_2_title)).assertIsDisplayed()
        rule.onNodeWithText(s(R.string.onboarding_welcome_button_2)).performClick()
        rule.onNodeWithText(s(R.string.onboarding_welcome_button_3)).performClick()
        assertEquals(1, finished)
    }
}

@RunWith(AndroidJUnit4::class)
class CommonSlotsTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun sharedSlotsDrawTheBackIconAndTheInfoMessage() {
        rule.setContent {
            AppTheme {
                androidx.compose.foundation.layout.Column {
                    // backIconSlot draws the icon that the Back description finds below.
                    app.tables.ComposableSingletonsCommon.backIconSlot()
                    app.tables.InfoMessage("Good to know", "Saved here", R.drawable.infoIcon)
                }
            }
        }
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Back")).assertIsDisplayed()
        rule.onNodeWithText("Saved here").assertIsDisplayed()
    }
}
