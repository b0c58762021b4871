/*
 * Runs the sign-in screen end to end against the local account, the app database and
 * SupabaseBackend's tables. Quotes first sit in preferences. The first sign-in migrates them into
 * the device's tables while the user is still logged out. A later sign-in copies those rows to the
 * account, and a row that fails keeps the tables. Each completed sign-in calls onNext, so the
 * counter next tells how many have finished.
 */
package app.onboarding2

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import app.session.LoginState
import app.session.Tracker
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.model.UserQuote
import com.velmerel.view.quotes.QuotesHomeActivity
import database.AppDatabase
import operation.EntityType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import supabase.SupabaseBackend
import java.util.UUID
import kotlin.random.Random

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1400dp")
class OnboardingLoginTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun signingInMigratesTheUsersQuotes() {
        // Gives the sign-in code a test WorkManager for any work it enqueues.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
        val db = AppDatabase.getInstance()
        // Kept in preferences while no account has ever signed in here; the database outlives each test, so fresh ids.
        val favorite = UserQuote(Random.nextLong(1, 1_000_000_000).toString(), "Be kind")
        val notNumeric = UserQuote("fav-${UUID.randomUUID()}", "Stay calm")
        val own = UserQuote(UUID.randomUUID().toString(), "My own words")
        // The home's first quote.
        val shown = UserQuote("1", "Small steps every day add up to big changes.")
        FavoritesManager.addFavorite(favorite)
        FavoritesManager.addFavorite(notNumeric)
        OwnQuotesManager.addQuote(own)
        // The own quote is also a favourite, so it shows in both lists and the favourites number
        // three.
        FavoritesManager.addFavorite(own)
        var next = 0
        rule.setContent { OnboardingLoginScreen(onNext = { next++ }) }

        // First sign-in: the local account, and the full migration moves the quotes into the device's tables.
        rule.onNodeWithText("Continue with Google").performClick()
        // waitUntil polls for up to 5000 ms for the first onNext call.
        rule.waitUntil(5_000) { next == 1 }
        assertTrue(Tracker.isLoggedIn())
        // The first local account gets user id 1.
        assertEquals(1L, Tracker.SessionLogger.getUserId())
        assertEquals(LoginState.LOGGED_ACTIVE, Tracker.SessionLogger.getLoginState())
        assertNotNull(db.favoriteQuoteDao().find(favorite.id))
        assertEquals("Be kind", db.quoteDao().find(favorite.id)?.quote)
        assertNotNull(db.remoteDao().find(own.id))
        // Still logged out while it runs, so nothing was queued for the account.
        assertFalse(favorite.id in SupabaseBackend.table(EntityType.USER_QUOTE_FAVORITE))
        // Signed in, the favourites and own quotes are those the migration brought over.
        assertEquals(listOf("Be kind", "Stay calm", "My own words"), FavoritesManager.getFavorites().map { it.quote })
        assertTrue(FavoritesManager.isFavorite(favorite))
        assertTrue(OwnQuotesManager.containsQuote(own) && OwnQuotesManager.getAllQuotes().any { it.id == own.id })
        // A favourite added on the home and then removed shows so there and in the list, and reaches the account.
        ActivityScenario.launch(QuotesHomeActivity::class.java).use {
            rule.onNodeWithContentDescription("Add to favorites").performClick()
            rule.onNodeWithContentDescription("Remove from favorites").assertExists()
            assertTrue(FavoritesManager.getFavorites().any { it.id == shown.id && it.quote == shown.quote })
            // Now logged in, adding the favourite writes its id into the account's favourite
            // table.
            assertTrue(shown.id in SupabaseBackend.table(EntityType.USER_QUOTE_FAVORITE))
            rule.onNodeWithContentDescription("Remove from favorites").performClick()
            rule.onNodeWithContentDescription("Add to favorites").assertExists()
            // Removing it restores the three migrated favourites and deletes the id from the
            // account's table.
            assertEquals(listOf("Be kind", "Stay calm", "My own words"), FavoritesManager.getFavorites().map { it.quote })
            assertFalse(shown.id in SupabaseBackend.table(EntityType.USER_QUOTE_FAVORITE))
        }

        // A later sign-in copies the device's rows to the account; a favourite whose id is no number fails its row,
        // so the device's tables are kept, that row uncopied.
        Tracker.setLoggedIn(false)
        // Once logged out again, the same button runs another sign-in, and it counts as a later
        // one because an account has already signed in here.
        rule.onNodeWithText("Continue with Google").performClick()
        rule.waitUntil(5_000) { next == 2 }
        assertTrue(favorite.id in SupabaseBackend.table(EntityType.USER_QUOTE_FAVORITE))
        assertEquals("Be kind", JSONObject(SupabaseBackend.table(EntityType.USER_QUOTE).getValue(favorite.id)).getString("content"))
        assertEquals("My own words", JSONObject(SupabaseBackend.table(EntityType.USER_OWN_QUOTE).getValue(own.id)).getString("content"))
        // No id with the fav- prefix reached the account, while the numeric favourite and the own
        // quote did.
        assertFalse(SupabaseBackend.table(EntityType.USER_QUOTE_FAVORITE).keys.any { it.startsWith("fav-") })
        assertNotNull(db.favoriteQuoteDao().find(notNumeric.id))
        assertNotNull(db.remoteDao().find(own.id))
        // A failed row still leaves the login active.
        assertEquals(LoginState.LOGGED_ACTIVE, Tracker.SessionLogger.getLoginState())
        // With that quote's rows gone, the next sign-in copies every row and clears the tables.
        FavoritesManager.removeFavorite(notNumeric)
        // Both the favourite and its quote row go, so no row of that quote is left to fail.
        db.quoteDao().delete(notNumeric.id)
        Tracker.setLoggedIn(false)
        rule.onNodeWithText("Continue with Google").performClick()
        rule.waitUntil(5_000) { next == 3 }
        // With every row copied, the favourite and remote tables are emptied.
        assertNull(db.favoriteQuoteDao().find(favorite.id))
        assertNull(db.remoteDao().find(own.id))
    }
}
