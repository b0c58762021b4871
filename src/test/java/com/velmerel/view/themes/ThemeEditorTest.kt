/*
 * Exercises the two theme editors, the view-based EditThemeActivityV2 and the Compose
 * EditThemeActivityV3, along with the themes screen and home that consume their output. The V2
 * tests reach into the editor's fragments: a bottom tab shows ModeTextFragment, whose controller
 * list picks an option and whose sub-controller list picks a value. The font picker's result is
 * fed back through the activity shadow. Saving is checked through ThemeManager's edit and current
 * themes, and the home's drawn style is read from Compose text layout results.
 */
package com.velmerel.view.themes

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onNodeWithTag
import com.velmerel.utils.customviews.TextViewStroke
import com.velmerel.view.quotes.QuotesHomeActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.createFontFamilyResolver
import android.graphics.Typeface
import androidx.compose.ui.text.style.TextAlign
import android.content.Context
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velmerel.managers.ThemeManager
import com.velmerel.model.Stroke
import com.velmerel.view.themes.editor.EditThemeActivityV3
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Matrix
import android.widget.ImageView
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.BackgroundType
import java.io.File
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import billing.BillingStandIn
import com.google.android.material.tabs.TabLayout
import com.velmerel.R
import com.velmerel.model.FontJson
import com.velmerel.utils.EXTRA_FONT_JSON
import com.velmerel.view.themes.editor.EditThemeActivityV2
import com.velmerel.view.themes.editor.text.ModeTextFragment
import com.velmerel.view.themes.editor.ColorFilterFragment
import com.velmerel.view.themes.editor.image.ModeImageFragment
import com.velmerel.view.premium.PremiumSaleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import serialization.GsonProvider
import themepreview.ThemesActivity
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The theme editors: a saved theme becomes the current one; the preview shows the chosen text; leaving with changes asks first. */
@RunWith(AndroidJUnit4::class)
class ThemeEditorTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Resets premium after each test so a grant does not leak into the next.
     */
    @After
    fun unpaid() = BillingStandIn.grantPremiumForTest(false)

    /**
     * Two seconds of shadow time run delayed posts as well as pending ones, so animated or posted
     * work settles between taps.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun viewEditorKeepsTextColourAndPickedFontAndThemesScreenMakesItCurrent() {
        // launchActivityForResult keeps the result so its code can be read after Save finishes the
        // editor.
        val scenario = ActivityScenario.launchActivityForResult(EditThemeActivityV2::class.java)
        scenario.onActivity { activity ->
            activity.findViewById<View>(R.id.relativeBottomBar).findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
            idle()
            val text = activity.supportFragmentManager.fragments.filterIsInstance<ModeTextFragment>().single().requireView()
            // The sub list is tapped while the default option is active; the saved colour asserted
            // below is what this tap is expected to set.
            text.findViewById<RecyclerView>(R.id.subControllerPicker).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            idle()
            // Option 1 then shows the font control, whose icon opens ThemeFontsActivity.
            text.findViewById<RecyclerView>(R.id.controllerPicker).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            idle()
            text.findViewById<View>(R.id.iconLayout).performClick()
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(ThemeFontsActivity::class.java.name, picker.intent.component?.className)
            val font = GsonProvider.getGson().toJson(FontJson("Serif", "serif", true))
            // The font returns as JSON under EXTRA_FONT_JSON, and receiveResult delivers it to the
            // editor for the intent it started.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(EXTRA_FONT_JSON, font))
            idle()
            activity.findViewById<View>(R.id.btnSave).performClick()
        }
        // After Save, the edited theme sits in ThemeManager's edit slot; the themes screen is what
        // later makes it current.
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        val edited = ThemeManager.getEditTheme()!!
        assertEquals("#FFF4EDE4" to "Serif", edited.color to edited.font)

        BillingStandIn.grantPremiumForTest(true)
        val themes = ActivityScenario.launch(ThemesActivity::class.java)
        // Create opens V2 for a result, and answering RESULT_OK is expected to make the edit theme
        // current, checked by equality below.
        compose.onNodeWithText("Create").performClick()
        compose.waitForIdle()
        themes.onActivity {
            val editor = shadowOf(it).nextStartedActivityForResult
            assertEquals(EditThemeActivityV2::class.java.name, editor.intent.component?.className)
            shadowOf(it).receiveResult(editor.intent, Activity.RESULT_OK, Intent())
        }
        assertEquals(edited, ThemeManager.getCurrentTheme())
    }

    @Test
    fun viewEditorsSavedFontAlignmentAndStrokeShowOnTheHome() {
        BillingStandIn.grantPremiumForTest(true)
        val themes = ActivityScenario.launch(ThemesActivity::class.java)
        compose.onAllNodesWithText("Edit")[2].performClick() // the rows: Default, Ocean, Forest, Night
        compose.waitForIdle()
        lateinit var editorIntent: Intent
        // The intent the themes screen started is captured and launched here, because a started
        // activity is only recorded by Robolectric.
        themes.onActivity { editorIntent = shadowOf(it).nextStartedActivityForResult.intent }
        val editor = ActivityScenario.launchActivityForResult<EditThemeActivityV2>(editorIntent)
        editor.onActivity { activity ->
            activity.findViewById<View>(R.id.relativeBottomBar).findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
            idle()
            val text = activity.supportFragmentManager.fragments.filterIsInstance<ModeTextFragment>().single().requireView()
            // Selects a controller option, then a value in its sub list. Each list is scrolled
            // first because a RecyclerView binds holders only for visible positions. A negative
            // value scrolls to 0 and then finds no holder, so only the option is tapped; pick(1,
            // -1) scrolls to 0, gets null and skips the value tap.
            fun pick(option: Int, value: Int) {
                val controller = text.findViewById<RecyclerView>(R.id.controllerPicker)
                controller.scrollToPosition(option)
                idle()
                controller.findViewHolderForAdapterPosition(option)!!.itemView.performClick()
                idle()
                val values = text.findViewById<RecyclerView>(R.id.subControllerPicker)
                values.scrollToPosition(value.coerceAtLeast(0))
                idle()
                values.findViewHolderForAdapterPosition(value)?.itemView?.performClick()
                idle()
            }
            // Opens the font option without a value, since the font comes from the picker.
            pick(1, -1)
            text.findViewById<View>(R.id.iconLayout).performClick()
            val picker = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(EXTRA_FONT_JSON, GsonProvider.getGson().toJson(FontJson("Cursive", "cursive"))))
            idle()
            // The home checks below expect an end alignment and a stroke from these two picks, and
            // the preview's strokeSize must already equal Stroke.high.size.
            pick(3, 3)
            pick(4, 3)
            assertEquals(Stroke.high.size, text.findViewById<TextViewStroke>(R.id.txtQuote).strokeSize)
            activity.findViewById<View>(R.id.btnSave).performClick()
        }
        // Answering RESULT_OK to the themes screen for the editor intent is expected to start the
        // home, read from the application shadow.
        themes.onActivity { shadowOf(it).receiveResult(editorIntent, Activity.RESULT_OK, Intent()) }
        val home = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(QuotesHomeActivity::class.java.name, home.component?.className)
        // Closing the themes screen before the home launches keeps its content out of the node
        // queries below.
        themes.close()
        ActivityScenario.launch<QuotesHomeActivity>(home)
        // Every text node that exposes GetTextLayoutResult is asked for its layout, and the action
        // fills the list with one result whose input style holds alignment and font family. single
        // fails unless exactly one text, the quote, is end-aligned.
        val quote = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.GetTextLayoutResult)).fetchSemanticsNodes().map { node ->
            mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single().layoutInput.style
        }.single { it.textAlign == TextAlign.End }
        // The Compose font family is resolved to a platform Typeface, whose shadow records the
        // family name it was created from.
        val typeface = createFontFamilyResolver(ApplicationProvider.getApplicationContext<Context>()).resolve(quote.fontFamily).value as Typeface
        assertEquals("cursive", shadowOf(typeface).fontDescription.familyName)
        compose.onNodeWithTag("quote_stroke").assertExists()
        // Saving the edit of the Forest row leaves Forest as the current theme.
        assertEquals("Forest", ThemeManager.getCurrentTheme().name)
    }

    @Test
    fun backgroundColourListSetsTheColourAndItsPickerNeedsPremium() {
        val scenario = ActivityScenario.launchActivityForResult(EditThemeActivityV2::class.java)
        scenario.onActivity { activity ->
            val image = activity.supportFragmentManager.fragments.filterIsInstance<ModeImageFragment>().single()
            // Tab 2 shows ColorFilterFragment inside the image page's child fragment manager.
            image.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
            idle()
            val filter = image.childFragmentManager.fragments.filterIsInstance<ColorFilterFragment>().single().requireView()
            // The swatch at position 2 is tapped; the saved background value below is what it is
            // expected to set.
            filter.findViewById<RecyclerView>(R.id.controllerPicker).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            // The custom colour picker leads a free user to PremiumSaleActivity, yet Save still
            // stores the listed colour.
            filter.findViewById<View>(R.id.pickerButton).performClick()
            assertEquals(PremiumSaleActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
            activity.findViewById<View>(R.id.btnSave).performClick()
        }
        assertEquals("#FFF4EDE4", ThemeManager.getEditTheme()!!.backgroundTheme?.value)
    }

    @Test
    fun viewEditorPagesRebuiltOnTheirKeptViewsKeepOneSetOfTabsAndSpacing() {
        val scenario = ActivityScenario.launchActivityForResult(EditThemeActivityV2::class.java)
        scenario.onActivity { activity ->
            val fragments = activity.supportFragmentManager
            val pages = fragments.fragments.filter { it is ModeImageFragment || it is ModeTextFragment }
            // Two separate commitNow calls detach and then reattach the same fragment instances,
            // rerunning their view setup. Counts of 3 tabs and 1 decoration per list then show
            // nothing was added a second time.
            fragments.beginTransaction().apply { pages.forEach { detach(it) } }.commitNow()
            fragments.beginTransaction().apply { pages.forEach { attach(it) } }.commitNow()
            idle()
            val image = pages.filterIsInstance<ModeImageFragment>().single().requireView()
            val text = pages.filterIsInstance<ModeTextFragment>().single().requireView()
            assertEquals(3, image.findViewById<TabLayout>(R.id.tabLayout).tabCount)
            assertEquals(1, text.findViewById<RecyclerView>(R.id.controllerPicker).itemDecorationCount)
            assertEquals(1, text.findViewById<RecyclerView>(R.id.subControllerPicker).itemDecorationCount)
        }
    }

    @Test
    fun viewEditorCentresAPictureScaledPastTheViewsWidth() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The picture is 10 px narrower than the screen and only 10 px tall, so filling the view
        // scales it past the view's width.
        val width = context.resources.displayMetrics.widthPixels - 10
        val file = File(context.cacheDir, "narrow.png")
        file.outputStream().use { Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Setting the editing theme before launch makes V2 open on this file background.
        ThemeManager.setEditingTheme(ThemeManager.getDefaultTheme().copy(backgroundTheme = BackgroundTheme(file.path, BackgroundType.file)))
        val scenario = ActivityScenario.launchActivityForResult(EditThemeActivityV2::class.java)
        scenario.onActivity { activity ->
            idle()
            val image = activity.supportFragmentManager.fragments.filterIsInstance<ModeImageFragment>().single().requireView()
            val view = image.findViewById<ImageView>(R.id.imgTheme)
            val values = FloatArray(9).also { view.imageMatrix.getValues(it) }
            assertTrue(width < view.width)
            // Centred means the overflow is split evenly: the translation is minus half of the
            // scaled width less the view width, within 1 px. For example, width 1070 at scale 2 in
            // a 1080 view gives -(2140 - 1080) / 2 = -530.
            assertEquals(-(width * values[Matrix.MSCALE_X] - view.width) / 2, values[Matrix.MTRANS_X], 1f)
        }
    }

    /**
     * V3 receives its starting theme as the extra named theme, always the default theme here.
     */
    private fun openV3() = ActivityScenario.launchActivityForResult<EditThemeActivityV3>(
        Intent(ApplicationProvider.getApplicationContext(), EditThemeActivityV3::class.java)
            .putExtra("theme", ThemeManager.getDefaultTheme())
    )

    @Test
    fun composeEditorSavesTheEditedThemeAsCurrent() {
        val scenario = openV3()
        // Swatches are found by their ARGB content description. The first tap sets the background;
        // the one after switching to Text sets the text colour.
        compose.onNodeWithContentDescription("#FF2F6F8F").performClick()
        compose.onNodeWithText("Text").performClick()
        compose.onNodeWithContentDescription("#FFF2C14E").performClick()
        compose.onNodeWithText("none").performClick()
        compose.onNodeWithText("Save").performClick()
        // V3 is expected to make the theme current on Save itself, with no themes screen involved.
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        val current = ThemeManager.getCurrentTheme()
        assertEquals("#FF2F6F8F", current.backgroundTheme?.value)
        assertEquals("#FFF2C14E", current.color)
        assertEquals(Stroke.medium, current.stroke)
    }

    @Test
    fun composeEditorPreviewShowsTheChosenFontAlignmentAndStroke() {
        openV3()
        compose.onNodeWithText("Text").performClick()
        compose.onNodeWithText("Serif").performClick()
        compose.onNodeWithText("center").performClick()
        compose.onNodeWithText("none").performClick()
        // Both nodes showing the sample text are read: the first carries font and alignment, the
        // second a Stroke draw style.
        val styles = compose.onAllNodesWithText(ApplicationProvider.getApplicationContext<Context>().getString(R.string.font_sample))
            .fetchSemanticsNodes().map { node ->
                mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single().layoutInput.style
            }
        val typeface = createFontFamilyResolver(ApplicationProvider.getApplicationContext<Context>()).resolve(styles[0].fontFamily).value as Typeface
        assertEquals("serif" to TextAlign.End, shadowOf(typeface).fontDescription.familyName to styles[0].textAlign)
        assertTrue(styles[1].drawStyle is androidx.compose.ui.graphics.drawscope.Stroke)
    }

    @Test
    fun composeEditorAsksBeforeLeavingWithChanges() {
        val scenario = openV3()
        // With no changes, Cancel leaves at once with RESULT_CANCELED.
        compose.onNodeWithText("Cancel").performClick()
        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
        scenario.close()

        val edited = openV3()
        compose.onNodeWithContentDescription("#FF2F6F8F").performClick()
        compose.onNodeWithText("Cancel").performClick()
        // With a change, Cancel asks first. Keep editing stays in the editor, and only Leave ends
        // it.
        compose.onNodeWithText("Keep editing").performClick()
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Leave").performClick()
        assertEquals(Activity.RESULT_CANCELED, edited.result.resultCode)
    }
}
