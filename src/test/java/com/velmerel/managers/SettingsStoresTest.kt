package com.velmerel.managers

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import billing.BillingStandIn
import com.velmerel.model.Widget
import entities.WidgetType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsStoresTest {
    private val app: Context = ApplicationProvider.getApplicationContext()

    @After
    fun unpaid() = BillingStandIn.grantPremiumForTest(false)

    @Test
    fun appLanguagePremiumGatesAndWatermarkRule() {
        // Unpaid: every premium-role check stays closed and the watermark is always included.
        assertFalse(AppLanguage.isPremium() || AppLanguage.isLanguageSet() || AppLanguage.shouldSkipConfirm())
        AppLanguage.setWatermarkEnabled(false)
        assertTrue(AppLanguage.isEnglish() || !AppLanguage.isTranslated())
        BillingStandIn.grantPremiumForTest(true)
        assertTrue(AppLanguage.readWatermarkSetting())
        assertFalse(AppLanguage.isEnglish() || !AppLanguage.isTranslated())
        AppLanguage.setWatermarkEnabled(true)
        assertTrue(AppLanguage.isEnglish() || !AppLanguage.isTranslated())

        assertFalse(AppLanguage.isOnboardingDone())
        AppLanguage.setOnboardingDone()
        AppLanguage.storeLanguage("2024-01-02")
        assertTrue(AppLanguage.isOnboardingDone())
        assertEquals("2024-01-02", AppLanguage.storedLanguage())
    }

    @Test
    fun widgetStoreUpdatesByIdAndKeepsRecords() {
        WidgetManager.saveWidgets(listOf(Widget(1, WidgetType.standard, "Quotes"), Widget(2, WidgetType.custom)))
        WidgetManager.updateWidget(Widget(2, WidgetType.custom, "Custom", arrayListOf("love")))
        WidgetManager.clearWidgets()
        assertEquals(listOf(1, 2), WidgetManager.getWidgets().map { it.id })
        assertEquals(arrayListOf("love"), WidgetManager.findWidget(2)?.categories)
        assertNull(WidgetManager.findWidget(3))
        WidgetManager.updateWidget(Widget(3, WidgetType.standard))
        assertEquals(3, WidgetManager.widgets.size)
    }
}
