/*
 * Drives ShareFlowActivity, launched for one quote and one plain-colour theme, and checks where
 * each share option leads. tap launches the popup and taps an option. awaitClosed then pumps the
 * main looper until the activity is finishing or destroyed, since most options do their work and
 * then finish. Results are read from Robolectric shadows: the application's next started activity,
 * the wallpaper, the clipboard, the latest toast and the media player. Rendered images are checked
 * pixel by pixel against the theme's background and text colours.
 */
package com.velmerel.view.share

import android.app.WallpaperManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import billing.BillingStandIn
import com.velmerel.managers.QuoteActionsManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.BackgroundType
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import com.velmerel.view.menu.more.collections.CollectionsActivity
import com.velmerel.view.premium.PremiumActivity
import entities.ThemeSource
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The share popup over a quote and its theme, and where each option leads. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareFlowActivityTest {
    // Effects run on the main thread, as in the app, so their work after a background step is back on it.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(Dispatchers.Main)

    private val app: Context = ApplicationProvider.getApplicationContext()
    /**
     * The quote ends with a dash and a name, which the About option is expected to turn into a
     * search term.
     */
    private val quote = UserQuote("q1", "Be the change you wish to see - Gandhi")
    /**
     * Every untouched pixel of a render equals the plain background 0xFF334455, so anything else
     * in the image was drawn on top; the separate text colour must also appear.
     */
    private val theme = Theme("t1", "Dusk", ThemeSource.App, BackgroundTheme("#334455", BackgroundType.color), color = "#FFF2C14E")

    /**
     * Premium granted by one test would otherwise carry into the next.
     */
    @After
    fun unpaid() = BillingStandIn.grantPremiumForTest(false)

    private fun tap(option: String): ActivityScenario<ShareFlowActivity> {
        // Each call launches a fresh popup with Home as the origin.
        val scenario = ActivityScenario.launch<ShareFlowActivity>(ShareFlowActivity.newIntent(app, theme, quote, origin = "Home"))
        compose.onNodeWithText(option).performClick()
        return scenario
    }

    /**
     * waitUntil polls for up to 10 seconds, and each poll idles the main looper so posted work
     * runs. A destroyed activity counts as closed without calling onActivity, which needs a live
     * instance.
     */
    private fun ActivityScenario<ShareFlowActivity>.awaitClosed() = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        var finishing = true
        if (state != Lifecycle.State.DESTROYED) onActivity { finishing = it.isFinishing }
        finishing
    }

    /**
     * Reads all pixels, row by row, into one ARGB array; a 100 by 50 image gives 5000 entries.
     * watermarked drops the first nine tenths, keeping the last 500 bottom-row pixels, and looks
     * for any that differ from the background.
     */
    private val Bitmap.pixels get() = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }

    /** Something is drawn on the image's bottom tenth, where the watermark goes. */
    private val Bitmap.watermarked get() = pixels.let { it.drop(it.size * 9 / 10).any { pixel -> pixel != 0xFF334455.toInt() } }

    @Test
    fun moreHandsTheImageOfTheQuoteInTheThemesTextColourToTheChooser() {
        // The chooser is read only after the popup closes, once the image has been written.
        tap("More").awaitClosed()
        val chooser = shadowOf(app as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent under EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", send.type)
        val image = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.velmerel.lk.fileprovider", image.authority)
        // The file is read back from the cache share folder by the URI's last segment, so the
        // image must have been written there under that name.
        val bitmap = BitmapFactory.decodeFile(File(app.cacheDir, "share/" + image.lastPathSegment).path)
        // The text colour among the pixels shows the quote was drawn in the theme's colour, and
        // watermarked shows a free user's image carries a mark.
        assertTrue(0xFFF2C14E.toInt() in bitmap.pixels && bitmap.watermarked)
        assertEquals(quote.quote, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun changeBackgroundSetsTheRenderedImageAsWallpaper() {
        val scenario = tap("Change background")
        // Change background opens a second choice; Home screen is matched below by FLAG_SYSTEM.
        compose.onNodeWithText("Home screen").performClick()
        scenario.awaitClosed()
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun copyTextPutsTheQuoteOnTheClipboard() {
        tap("Copy text").awaitClosed()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(quote.quote, clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun dislikeStoresTheQuoteAndSaysSo() {
        tap("Dislike").awaitClosed()
        // A disliked quote is expected among the read-quote items, matched by id.
        assertTrue(QuoteActionsManager.getReadQuoteItems().any { it.id == quote.id })
        assertEquals("You will see fewer quotes like this", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun addToCollectionOpensThePickerWithTheQuote() {
        tap("Add to collection")
        // The picker is started without the popup closing, so only idleness is awaited.
        compose.waitForIdle()
        val picker = shadowOf(app as android.app.Application).nextStartedActivity
        assertEquals(CollectionsActivity::class.java.name, picker.component!!.className)
        // The quote travels as a parcelable and is compared by equality.
        assertEquals(quote, picker.getParcelableExtra(extras.PickerExtras.QUOTE, UserQuote::class.java))
        assertTrue(picker.getBooleanExtra("is_picker", false))
    }

    @Test
    fun aboutOpensTheAuthorsPage() {
        tap("About the author").awaitClosed()
        val page = shadowOf(app as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // Expected: the name after the dash, Gandhi, as the search parameter.
        assertEquals("Gandhi", page.data!!.getQueryParameter("search"))
    }

    @Test
    fun watermarkIsAnUpsellUnlessPremiumThenItToggles() {
        // For a free user the option does not close the popup. Instead it opens the premium screen
        // with Share as the source and leaves the watermark setting on.
        tap("Remove watermark")
        compose.waitForIdle()
        val upsell = shadowOf(app as android.app.Application).nextStartedActivity
        assertEquals(PremiumActivity::class.java.name, upsell.component!!.className)
        assertEquals("Share", upsell.getStringExtra(utils.IntentExtras.PREMIUM_SOURCE))
        assertTrue(SettingsManager.isWatermarkEnabled())

        BillingStandIn.grantPremiumForTest(true)
        // With premium, the same option turns the watermark off and closes; the wallpaper rendered
        // next must have a plain bottom tenth.
        tap("Remove watermark").awaitClosed()
        assertFalse(SettingsManager.isWatermarkEnabled())
        val wallpaper = tap("Change background")
        compose.onNodeWithText("Home screen").performClick()
        wallpaper.awaitClosed()
        assertFalse(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)!!.watermarked)
    }

    @Test
    fun playQuotePlaysTheQuotesVoiceAndCloses() {
        SettingsManager.selectedAiVoice = "Calm"
        val voice = File(app.cacheDir, "voice_${quote.id}.mp3")
        // The same media info (3000 ms duration, no preparation delay) is registered for both the
        // file URI and the absolute path, so whichever data source the player is given is known to
        // the shadow.
        val info = ShadowMediaPlayer.MediaInfo(3_000, 0)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(voice)), info)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.absolutePath), info)
        var player: ShadowMediaPlayer? = null
        // The create listener captures the shadow of the player the activity makes, which is the
        // only handle on its state.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        tap("Play quote").awaitClosed()
        // Playback may not have reached a state when the popup closes, so polling continues
        // afterwards; STARTED, PLAYBACK_COMPLETED or END all count as playback having begun.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            player?.state in setOf(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED, ShadowMediaPlayer.State.END)
        }
    }

    @Test
    fun aMissingQuoteFinishesAtOnce() {
        // Removing only the quote extra from an otherwise complete intent makes the activity
        // finish during launch, so the scenario is already destroyed.
        val intent = ShareFlowActivity.newIntent(app, theme, quote).apply { removeExtra(utils.IntentExtras.EXTRA_QUOTE) }
        val scenario = ActivityScenario.launch<ShareFlowActivity>(intent)
        assertEquals(Lifecycle.State.DESTROYED, scenario.state)
    }
}
