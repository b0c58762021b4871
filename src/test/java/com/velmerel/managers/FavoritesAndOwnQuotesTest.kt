/*
 * Robolectric tests for favourites, own quotes and the queue of pending account operations, using
 * Tracker.setLoggedIn to move between the device's store and the account. Account writes are
 * checked in SupabaseBackend's per-entity tables, keyed by quote id, and the pending queue shows
 * whether a write waited or was sent. The tables are cleared before each test while the managers'
 * stores are not, so device counts are taken relative to a value read first. Widget refreshes show
 * up as broadcasts recorded by the application's shadow.
 */
package com.velmerel.managers

import android.appwidget.AppWidgetManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.session.AppDependencies
import app.session.Tracker
import app.sync.PendingOperationEnqueuer
import com.velmerel.Quotes
import com.velmerel.model.UserQuote
import operation.EntityType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import repository.PendingOperationRepository
import supabase.SupabaseBackend
import util.PreferenceStore
import java.util.UUID

@RunWith(AndroidJUnit4::class)
class FavoritesAndOwnQuotesTest {
    private val app: Quotes = ApplicationProvider.getApplicationContext()
    private val prefs get() = PreferenceStore.sharedPreferences(app)

    // The managers keep their stores across tests, so each test uses fresh ids and texts.
    private fun quote(text: String) = UserQuote(UUID.randomUUID().toString(), "$text ${UUID.randomUUID()}")

    /**
     * The account table for one entity type, keyed by quote id.
     */
    private fun account(type: EntityType) = SupabaseBackend.table(type)

    /**
     * Empties every account table so each test sees only its own writes.
     */
    @Before
    fun clearAccount() = SupabaseBackend.tables.clear()

    @Test
    fun favoritesOnTheDevice() {
        val a = quote("a")
        // An id written as a zero-padded UUID, read back below as "42".
        val b = UserQuote("00000000-0000-0000-0000-000000000042", "b ${UUID.randomUUID()}")
        val before = FavoritesManager.getFavoriteCount()
        FavoritesManager.addFavorite(a)
        FavoritesManager.addFavorite(b)
        // Adding a a second time stores it once, so the store grows by two.
        FavoritesManager.addFavorite(a)
        assertTrue(FavoritesManager.isFavorite(a))
        assertEquals(before + 2, FavoritesManager.getFavoriteCount())
        // Ids written as padded UUIDs come back as their number.
        assertTrue(FavoritesManager.getFavorites().any { it.id == "42" && it.quote == b.quote })
        assertTrue(FavoritesManager.getFavorites().first { it.id == a.id }.date > 0)
        // The counter counts add actions; analytics gets it with the store total.
        assertEquals(3, prefs.getInt("pref_favorites_count_com.velmerel.lk", 0))
        assertTrue(ShadowLog.getLogsForTag("Analytics").last().msg.contains("Favorites Actions=3, Favorites=${before + 2}"))
        // Adding records a last action time and sends no widget update.
        assertTrue(prefs.getLong("pref_last_favorite_action_datecom.hrd.lk", 0) > 0)
        assertTrue(shadowOf(app).broadcastIntents.isEmpty())

        // Removing leaves the add counter at 3 and sends exactly one widget update broadcast.
        FavoritesManager.removeFavorite(a)
        assertFalse(FavoritesManager.isFavorite(a))
        assertEquals(3, prefs.getInt("pref_favorites_count_com.velmerel.lk", 0))
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(app).broadcastIntents.single().action)
    }

    @Test
    fun favoritesOfTheAccountAndAfterSignOut() {
        // Signed in, favourites go to the account.
        Tracker.setLoggedIn(true)
        val a = quote("a")
        FavoritesManager.addFavorite(a)
        // Queued for the account and sent at once.
        assertEquals(listOf(a.id), account(EntityType.USER_QUOTE_FAVORITE).keys.toList())
        assertTrue(PendingOperationRepository(AppDependencies.database()).pending().isEmpty())
        assertEquals(listOf(a.quote), FavoritesManager.getFavorites().map { it.quote })
        assertTrue(FavoritesManager.isFavorite(a))
        // Caching does nothing for a signed-in account.
        FavoritesManager.cacheFavorites(listOf(quote("c")))
        assertEquals(1, FavoritesManager.getFavorites().size)

        Tracker.setLoggedIn(false)
        // Signed out, the device's favourites stay, those set while signed in among them.
        assertTrue(FavoritesManager.isFavorite(a))
        val b = quote("b")
        FavoritesManager.addFavorite(b)
        // Signed out, caching overwrites the device entry with the same id, so b now reads
        // "edited".
        FavoritesManager.cacheFavorites(listOf(b.copy(quote = "edited")))
        assertEquals(listOf("edited"), FavoritesManager.getFavorites().filter { it.id == b.id }.map { it.quote })
        // Nothing is queued while signed out.
        assertEquals(listOf(a.id), account(EntityType.USER_QUOTE_FAVORITE).keys.toList())

        Tracker.setLoggedIn(true)
        // Removing a while signed in empties the account table, and the list then holds only b's
        // edited entry.
        FavoritesManager.removeFavorite(a)
        assertEquals(listOf("edited"), FavoritesManager.getFavorites().map { it.quote })
        assertTrue(account(EntityType.USER_QUOTE_FAVORITE).isEmpty())
    }

    @Test
    fun ownQuotesOnTheDevice() {
        val a = quote("mine")
        // The count is relative because the store keeps quotes from other tests; add and remove
        // move it by one each way.
        val before = OwnQuotesManager.countQuotes()
        OwnQuotesManager.addQuote(a)
        assertTrue(OwnQuotesManager.containsQuote(a))
        assertTrue(OwnQuotesManager.getAllQuotes().first { it.id == a.id }.date > 0)
        assertEquals(before + 1, OwnQuotesManager.countQuotes())
        OwnQuotesManager.removeQuote(a)
        assertFalse(OwnQuotesManager.containsQuote(a))
        assertEquals(before, OwnQuotesManager.countQuotes())
    }

    @Test
    fun ownQuotesOfTheAccountAndAfterSignOut() {
        val local = quote("kept on the device")
        // Added while signed out, so it stays on the device.
        OwnQuotesManager.addQuote(local)
        Tracker.setLoggedIn(true)
        val a = quote("mine")
        OwnQuotesManager.addQuote(a)
        assertTrue(OwnQuotesManager.containsQuote(a))
        // The count, like the list, takes the device's quote and the account's.
        assertEquals(2, OwnQuotesManager.countQuotes())
        // The list joins the device's quotes and the account's, one per text.
        OwnQuotesManager.addQuote(local.copy(id = UUID.randomUUID().toString()))
        val all = OwnQuotesManager.getAllQuotes()
        assertEquals(1, all.count { it.quote == local.quote })
        assertTrue(all.any { it.id == a.id })
        // A signed-in update replaces the text under the same id.
        OwnQuotesManager.updateQuote(a.copy(quote = "changed"))
        assertTrue(OwnQuotesManager.getAllQuotes().any { it.id == a.id && it.quote == "changed" })

        Tracker.setLoggedIn(false)
        // Signed out: the app's database; an update reaches nothing.
        val b = quote("offline")
        OwnQuotesManager.addQuote(b)
        OwnQuotesManager.updateQuote(b.copy(quote = "lost"))
        assertTrue(OwnQuotesManager.containsQuote(b))
        // Signed out, the account's quote a is not seen.
        assertFalse(OwnQuotesManager.containsQuote(a))
        assertEquals(listOf(b.quote), OwnQuotesManager.getAllQuotes().filter { it.id == b.id }.map { it.quote })
        OwnQuotesManager.removeQuote(b)
        assertFalse(OwnQuotesManager.getAllQuotes().any { it.id == b.id })

        Tracker.setLoggedIn(true)
        // The account then holds one row, the copy of local added while signed in under a new id.
        OwnQuotesManager.removeQuote(a)
        assertEquals(1, account(EntityType.USER_OWN_QUOTE).size)
    }

    @Test
    fun queuedPayloadsAreRebuiltOrRejected() {
        // The enqueuer parses the JSON kept with a queued operation back into parameter objects.
        val enqueuer = PendingOperationEnqueuer(PendingOperationRepository(AppDependencies.database()))
        // Escaped quotes inside content survive parsing.
        val own = enqueuer.parseOwnQuoteParams("""{"id":"${UUID(0, 7)}","content":"He said \"hi\""}""")
        assertEquals("He said \"hi\"", own.content)
        // A numeric id string becomes a Long, and quoteId is the UUID form from idQuote().
        assertEquals(42L, enqueuer.parseQuoteParams("""{"id":"42","quoteId":"${UserQuote("42", "x").idQuote()}","content":"x"}""").id)
        // A non-numeric id, cut-off JSON and missing fields each throw IllegalArgumentException
        // whose message is the prefix followed by the raw input.
        for (bad in listOf("""{"id":"x","quoteId":"${UUID(0, 1)}","content":"x"}""", "{", """{"id":"1"}""")) {
            val error = runCatching { enqueuer.parseQuoteParams(bad) }.exceptionOrNull()
            assertEquals("Parámetros inválidos: $bad", (error as IllegalArgumentException).message)
        }
    }
}
