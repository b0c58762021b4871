/*
 * Robolectric tests that drive the app's singleton managers through their public calls on the real
 * application object. Results are checked through the managers' getters or by reading raw keys
 * from PreferenceStore, so the key strings in the asserts pin down how values are stored.
 * Analytics output is checked from log lines under the "Analytics" tag, whose text is the event
 * name followed by its properties in braces. Some tests seed preferences directly with malformed
 * or empty JSON to show how the loaders fall back. Coroutine code runs under runBlocking or with
 * an unconfined Main dispatcher that a finally block always resets.
 */
package com.velmerel.managers

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.voices.VoicesRepository
import billing.BillingStandIn
import com.google.gson.Gson
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.unsplash.pickerandroid.photopicker.data.UnsplashUrls
import com.velmerel.Quotes
import com.velmerel.model.ABTestRemote
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.BackgroundType
import com.velmerel.model.DaysRangeType
import com.velmerel.model.Popup
import com.velmerel.model.SeasonalCategory
import com.velmerel.model.TestTerms
import com.velmerel.model.TestVariant
import com.velmerel.model.UserQuote
import premium.RestoreAction
import premium.PremiumOfferType
import premium.PremiumProduct
import premium.RestorePremiumViewModel
import premium.annualOfferNoTrial
import premium.parseDisplayPrice
import premium.saleOfferAlt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import popups.RemotePopupsDatasource
import user.AgeRange
import util.PreferenceStore
import java.io.File
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale

@RunWith(AndroidJUnit4::class)
class AppManagersTest {
    private val app: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so every use asks PreferenceStore for the store again instead of holding one
     * instance from construction.
     */
    private val prefs get() = PreferenceStore.sharedPreferences(app)

    /**
     * Messages logged under the "Analytics" tag, in logging order; tests compare them as whole
     * strings such as "Selected Icon {Icon=appicon1_show}".
     */
    private fun events() = ShadowLog.getLogsForTag("Analytics").map { it.msg }

    @Test
    fun applicationSetsUpServices() {
        // Starting the application registers it with ServiceLocator and Quotes.appContext, and the
        // services map already holds a FontsManager entry whose value is the manager.
        assertTrue(app is Quotes)
        assertSame(app, ServiceLocator.context)
        assertSame(app, Quotes.appContext())
        assertTrue(ServiceLocator.services[FontsManager::class]?.value is FontsManager)
    }

    @Test
    fun productPricesTrialsAndSkus() {
        // Product names match without regard to case: the value written for "Annual" lands under
        // the key built from "annual", and findProductBySku("annual") sees the trial days set just
        // after.
        ProductPrefs.setProductValue("Annual", "€29.99")
        ProductPrefs.setTrialDays("annual", 7)
        assertEquals("€29.99", prefs.getString("pref_product_annualcom.velmerel.lk", null))
        assertEquals(7, ProductPrefs.findProductBySku("annual")!!.trialDays)
        // Clearing with null makes getProductValue return an empty string, not null.
        ProductPrefs.setProductValue("annual", null)
        assertEquals("", ProductPrefs.getProductValue("annual"))
        // An unknown product reads back what was written under the fallback keys.
        ProductPrefs.setMicroValue("unknown", "1.99")
        ProductPrefs.setMicroIntro("unknown", "0.99")
        assertEquals("1.99", ProductPrefs.getMicroValue("other"))
        assertEquals("0.99", ProductPrefs.getMicroIntro("other"))
        // The loaded catalogue has 23 products, and an unknown SKU gives null rather than a
        // fallback product.
        assertEquals(23, ProductPrefs.loadProducts().size)
        assertNull(ProductPrefs.findProductBySku("nope"))
        // Exactly these two SKUs, in this order, are reported as subscriptions.
        assertEquals(listOf("lifetime", "monthly_standard"), ProductPrefs.getSubscriptionSkus())
        assertEquals("app_yearly_trial", ProductPrefs.getYearlyTrialSku())
    }

    @Test
    fun wordDefinitions() {
        // A word with a definition gets that text back; a word without one gives null.
        assertEquals("Calm, peaceful and untroubled.", DictionaryManager.getDefinition("Serene"))
        assertNull(DictionaryManager.getDefinition("unknown"))
    }

    @Test
    fun themeImageFileAndPhotoPickerResult() {
        val dir = File(app.filesDir, "theme1").apply { mkdirs() }
        File(dir, "1_Original.jpg").writeText("o")
        File(dir, "1_Edited.jpg").writeText("e")
        // For a file-type theme the path is a folder; true picks the "_Edited" image in it and
        // false the "_Original" one.
        assertEquals("1_Edited.jpg", BackgroundImageManager.findImageFile(BackgroundTheme(dir.path, BackgroundType.file), true).name)
        assertEquals("1_Original.jpg", BackgroundImageManager.findImageFile(BackgroundTheme(dir.path, BackgroundType.file), false).name)
        // The picker result carries UnsplashPhoto objects under "EXTRA_PHOTOS"; the full URL is
        // returned, not the regular one, wrapped in a Result.
        val photo = UnsplashPhoto("p", UnsplashUrls("https://img/full", "https://img/regular", null))
        val intent = Intent().putParcelableArrayListExtra("EXTRA_PHOTOS", arrayListOf(photo))
        assertEquals("https://img/full", BackgroundImageManager.getPhotoUrlFromIntent(intent).getOrThrow())
        // An intent without that extra gives a failed Result holding MissingPhotoException instead
        // of a thrown exception.
        assertTrue(BackgroundImageManager.getPhotoUrlFromIntent(Intent()).exceptionOrNull() is MissingPhotoException)
    }

    @Test
    fun routinesCreateStoreUpdateRemove() {
        // One saved default routine plus one created routine makes two, and the created one has
        // the single category "quotes".
        RoutineRepository.saveDefaultRoutine()
        val created = RoutineRepository.createDefaultRoutine()
        assertEquals(2, RoutineRepository.getRoutines().size)
        assertEquals("quotes", created.categories.single().id)
        // updateRoutine persists the change, so getRoutineById reads isActive false back from
        // storage.
        RoutineRepository.updateRoutine(created, isActive = false)
        assertFalse(RoutineRepository.getRoutineById(created.routineId)!!.isActive)
        RoutineRepository.removeRoutine(created)
        assertEquals(1, RoutineRepository.getRoutines().size)
        // Hours are zero-padded: 7 becomes "07:00".
        assertEquals("07:00", RoutineRepository.createTimedRoutine(7, true).startTime)
        // For a free user only the last two of the seven day flags are on.
        assertEquals(listOf(false, false, false, false, false, true, true), RoutineRepository.createDaysOfWeek(isFree = true))
        // Malformed JSON gives an empty list.
        prefs.edit().putString("routinescom.hrd.lk", "{oops").commit()
        assertTrue(RoutineRepository.getRoutines().isEmpty())
    }

    @Test
    fun roundToHalfHour() {
        // Builds a Calendar for today at h:m, rounds it and returns the hour and minute as a pair.
        fun round(h: Int, m: Int) = RoutineRepository.roundToHalfHour(Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, m)
        }).let { it.get(Calendar.HOUR_OF_DAY) to it.get(Calendar.MINUTE) }
        // Minutes go to the nearer half hour and exact quarters round down: 9:15 gives 9:00 and
        // 9:45 gives 9:30, while 9:16 goes up to 9:30 and 9:46 to 10:00; 9:30 stays.
        assertEquals(9 to 0, round(9, 15))
        assertEquals(9 to 30, round(9, 16))
        assertEquals(9 to 30, round(9, 45))
        assertEquals(10 to 0, round(9, 46))
        assertEquals(9 to 30, round(9, 30))
    }

    @Test
    fun bundledContentSourcesSeasonalCategoriesAndDataVersion() {
        // A stored empty list is not used: the bundled seasonal category starting "26-12" is
        // returned, and the stored key is gone after the load.
        prefs.edit().putString("PREF_SEASONAL_CATEGORIES_JSONcom.hrd.lk", "[]").commit()
        assertEquals("Quotes", ContentDataStore.loadSources(app)["quotes"]!!.name)
        assertEquals("26-12", ContentDataStore.loadSeasonalCategories(app).single().start_date)
        assertFalse(prefs.contains("PREF_SEASONAL_CATEGORIES_JSONcom.hrd.lk"))
        // The app's start loaded the content.
        assertEquals(ContentUpdater.DATA_VERSION, ContentDataStore.getDataVersion())
        // setDataVersion and getDataVersion round-trip the number.
        ContentDataStore.setDataVersion(4)
        assertEquals(4, ContentDataStore.getDataVersion())
        // Dates are day-month strings, so a range from "01-01" to "31-12" is visible on any day.
        assertTrue(SeasonalCategory(start_date = "01-01", end_date = "31-12").isVisibleCategory())
    }

    @Test
    fun seasonalCategoryShowsAllThroughItsLastDay() {
        // Today in the same "dd-MM" form; visible here means the end date counts as inside the
        // range.
        val today = SimpleDateFormat("dd-MM", Locale.ROOT).format(Date())
        assertTrue(SeasonalCategory(start_date = "01-01", end_date = today).isVisibleCategory())
    }

    @Test
    fun ageGateSwitchesUnderAgeAndRefreshesWidgets() {
        // Choosing the 13 to 17 range sets the under-age flag and sends one broadcast.
        AgeGateManager.applyAgeRange(app, AgeRange.FROM_13_TO_17)
        assertTrue(SettingsManager.isUnderAge)
        assertEquals(1, shadowOf(app as Quotes).broadcastIntents.size)
        // Moving to 18 and over clears the flag; the broadcast count is still one, so this call
        // sent none.
        AgeGateManager.applyAgeRange(app, AgeRange.FROM_18)
        assertFalse(SettingsManager.isUnderAge)
        assertEquals(1, shadowOf(app).broadcastIntents.size)
    }

    @Test
    fun imageFileNaming() {
        // Only a path is made: the name ends in "_Original.jpg", the folder is "app_Imageslk", and
        // no file exists on disk yet.
        val file = ImageFileManager.createOriginalImageFile(app)
        assertTrue(file.name.endsWith("_Original.jpg"))
        assertEquals("app_Imageslk", file.parentFile!!.name)
        assertFalse(file.exists())
    }

    @Test
    fun inAppPopups() {
        // The popup source is taken from ServiceLocator so rows can be added to it directly; start
        // and end are ISO-8601 instants and the last field is a version string.
        val remote = ServiceLocator.services[RemotePopupsDatasource::class]!!.value as RemotePopupsDatasource
        val past = Instant.now().minus(2, ChronoUnit.DAYS).toString()
        val future = Instant.now().plus(2, ChronoUnit.DAYS).toString()
        remote.rows += Popup("expired", past, past, "1.0")
        remote.rows += Popup("newer-app", past, future, "5.10.0")
        remote.rows += Popup("p1", past, future, "5.3")
        remote.rows += Popup("p2", past, future, "5.2.9")
        // The expired row and the "5.10.0" row are passed over and p1 comes first; once p1 is
        // marked shown, p2 is next.
        assertEquals("p1", PopupManager.getNextPopup()!!.id)
        PopupManager.markPopupShown(PopupManager.getNextPopup()!!)
        assertEquals("p2", PopupManager.getNextPopup()!!.id)
    }

    @Test
    fun installSourceAttribution() {
        // The stored answer comes back lowercased, with "Friend/family" turned into "friend or
        // family".
        SourcePreferences.setSource("Friend/family")
        assertEquals("friend or family", SourcePreferences.getSourceLabel())
        SourcePreferences.setSource("TikTok")
        assertEquals("tiktok", SourcePreferences.getSourceLabel())
    }

    @Test
    fun abTestStartAndRetentionEvents() {
        // Starting the same test twice keeps the first start date; the dates are kept as a JSON
        // map from test name to ISO-8601 instant.
        AbTestManager.startTest("paywall")
        val first = prefs.getString("abtest_start_dates_com.velmerel.lk", null)
        AbTestManager.startTest("paywall")
        assertEquals(first, prefs.getString("abtest_start_dates_com.velmerel.lk", null))
        // With a start date of today no "Day " event fires.
        AbTestManager.fireRetentionEvents()
        assertTrue(events().none { it.startsWith("Day ") })
        val tenDaysAgo = Instant.now().minus(10, ChronoUnit.DAYS).toString()
        // Two tests started ten days ago: the first call sends one "Day 7" event naming both
        // tests, and the second call adds nothing, so each milestone fires once.
        prefs.edit().putString("abtest_start_dates_com.velmerel.lk", Gson().toJson(mapOf("a" to tenDaysAgo, "b" to tenDaysAgo))).commit()
        AbTestManager.fireRetentionEvents()
        AbTestManager.fireRetentionEvents()
        assertEquals(listOf("Day 7 After Test {Test Origins=[a, b]}"), events().filter { it.startsWith("Day ") })
    }

    @Test
    fun alternativeAppIcons() {
        val pm = app.packageManager
        // Activating the alternative icons also turns off the onboarding splash.
        AppIconManager.activateAppIcons(app)
        assertTrue(AppIconManager.isOnboardingSplashDisabled())
        val icon = AppIconManager.getIcons()[1]
        // Selecting the second icon enables the SplashScreenActivity_appicon1 component, records
        // the icon as selected and logs "Selected Icon" with its name.
        AppIconManager.selectIcon(app, icon)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(
            ComponentName("com.velmerel.lk", "com.velmerel.view.onboarding.SplashScreenActivity_appicon1")))
        assertEquals(icon.name, AppIconManager.getSelectedIcon().name)
        assertTrue(AppIconManager.getSelectedIcon().selected)
        // Resetting returns the component to its default state and the selected name to
        // "appicon0_show".
        AppIconManager.resetIcon(app)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(
            ComponentName("com.velmerel.lk", "com.velmerel.view.onboarding.SplashScreenActivity_appicon1")))
        assertEquals("appicon0_show", AppIconManager.getSelectedIconName())
        assertTrue(events().contains("Selected Icon {Icon=appicon1_show}"))
    }

    @Test
    fun onboardingTags() {
        assertEquals(listOf("beginner", "intermediate", "advanced"), OnboardingTags.getPersonaTags().map { it.id })
        assertEquals(5, OnboardingTags.getImproveAreaTags().size)
        // Strings are looked up by resource name, and an unknown name gives an empty string.
        assertEquals("Velmerel", OnboardingTags.getLocalizedString("app_name"))
        assertEquals("", OnboardingTags.getLocalizedString("no_such_string"))
        // Saved tags are JSON under this key, and only the id affects the merge.
        prefs.edit().putString("pref_tagscom.hrd.lk", """[{"id":"develop_empathy","nameResourceName":"x"}]""").commit()
        val merged = OnboardingTags.getMergedTags()
        // The merged list keeps the improve-area tags in their own order and marks as selected
        // just those whose ids were saved.
        assertEquals(OnboardingTags.getImproveAreaTags().map { it.id }, merged.map { it.id })
        assertEquals(listOf("develop_empathy"), merged.filter { it.isSelected }.map { it.id })
    }

    @Test
    fun abTestConfigModel() {
        val test = Gson().fromJson("""{"variants":2,"winning_variant":3,"min_days_since_first_session":2,
            "terms":[{"id":"t","variants":[{"variant":"B","text":"Hi"}]}]}""", ABTestRemote::class.java)
        // winning_variant counts from one, so 3 gives "C".
        assertEquals("C", test.winningVariantLetter)
        // With only min_days_since_first_session set, the first-session range is less; with no
        // last-engagement field that range is all.
        assertEquals(DaysRangeType.less, test.firstSessionRange)
        assertEquals(DaysRangeType.all, test.lastEngagementRange)
        assertEquals("Hi", test.testTerms!!.single().findTextByVariant("B"))
        // A null variant gives an empty string instead of a text.
        assertEquals("", TestTerms("t", listOf(TestVariant("A", "x"))).findTextByVariant(null))
        // A config without name, status or type still hashes.
        assertEquals(test.hashCode(), Gson().fromJson(Gson().toJson(test), ABTestRemote::class.java).hashCode())
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun restorePurchasesFindsNothing() {
        // An unconfined Main dispatcher runs the view model's coroutines at once, so uiState can
        // be read right after onRestoreTouched.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        try {
            // The origin is read from the SavedStateHandle key "origin".
            val viewModel = RestorePremiumViewModel(SavedStateHandle(mapOf("origin" to "Settings")))
            assertEquals("Settings", viewModel.uiState.value.origin)
            viewModel.onRestoreTouched("Settings")
            // With nothing to restore, the action is NotRestored and exactly two events are
            // logged, in this order.
            assertEquals(RestoreAction.NotRestored, viewModel.uiState.value.uiAction!!.action)
            assertEquals(listOf("Restore Touched {Source Screen=Settings}", "Purchase Premium Restored {Suborigin=Settings}"), events())
            assertFalse(SettingsManager.isPremiumUser())
            BillingStandIn.grantPremiumForTest(true)
            assertTrue(SettingsManager.isPremiumUser())
        } finally {
            // Premium and the Main dispatcher are reset even when an assert fails, so later tests
            // start unpaid with the normal dispatcher.
            BillingStandIn.grantPremiumForTest(false)
            Dispatchers.resetMain()
        }
    }

    @Test
    fun readQuoteHistory() {
        QuoteActionsManager.replaceReadQuotes(listOf(UserQuote("1", "a"), UserQuote("2", "b"), UserQuote("3", "c")))
        // From the same three stored reads, getReadQuotes(2) gives texts "a" and "b" while
        // getReadQuoteItems(2) gives ids "2" and "3".
        assertEquals(listOf("a", "b"), QuoteActionsManager.getReadQuotes(2))
        assertEquals(listOf("2", "3"), QuoteActionsManager.getReadQuoteItems(2).map { it.id })
        assertTrue(QuoteActionsManager.getReadQuoteItems().all { it.date > 0 })
        // Each registration first syncs the earlier local reads to the backend.
        assertEquals(listOf("1", "2"), QuoteActionsManager.getQuotesByAction(QuoteActionsManager.QuoteActionType.Read, 5).map { it.id })
        QuoteActionsManager.clearReadQuotes()
        assertTrue(QuoteActionsManager.getReadQuotes().isEmpty())
    }

    @Test
    fun aiVoicesSyncAndPlayCachedVoice() = runBlocking {
        val repository = VoicesRepository()
        val quote = UserQuote("q1", "Breathe")
        repository.syncVoices("nova", arrayOf(quote))
        // The first pass only asks the server to generate the voice.
        assertNull(repository.loadVoice(quote, "nova"))
        repository.syncVoices("nova", arrayOf(quote))
        // After a second sync the cached voice can be read; its content here is the voice name and
        // the text joined by a colon.
        assertEquals("nova:Breathe", repository.loadVoice(quote, "nova")!!.reader().readText())
        // A quote synced only once, here with the default voice, has no cached voice yet.
        repository.syncVoices(quotes = arrayOf(UserQuote("q2", "x")))
        assertNull(repository.loadVoice(UserQuote("q2", "x")))
    }

    @Test
    fun premiumOfferTexts() {
        val offer = annualOfferNoTrial(app)
        // annualOfferNoTrial has an empty subtitle, and saleOfferAlt is of type sale with its own
        // center text.
        assertEquals("Unlock Premium", offer.title)
        assertEquals("", offer.subtitle)
        assertEquals(PremiumOfferType.sale, saleOfferAlt(app).type)
        assertEquals("Special offer, today only", saleOfferAlt(app).center)
        assertEquals("€0.00/year", PremiumProduct("€29,99/year").parseDisplayPrice())
        // A blank price string gives "0.00".
        assertEquals("0.00", PremiumProduct(" ").parseDisplayPrice())
    }
}
