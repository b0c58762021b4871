/*
 * Moves users whose saved language code is sv or th over to English. A Language pairing the
 * localized English label with the code en is stored and marked as selected. It is then pushed to
 * categories, routines and widgets, the category update time is cleared and the content data
 * version is set to 0, and finally the widgets are refreshed and the locale is applied.
 */
package app.migration

import android.app.Application
import android.content.Context
import com.velmerel.R.string as ResourceIds
import com.velmerel.managers.ContentDataStore
import com.velmerel.managers.LanguageManager
import com.velmerel.managers.SettingsManager
import models.Language
import view.menu.settings.applyLocale
import view.menu.settings.refreshWidgets
import view.menu.settings.updateCategoryLanguages
import view.menu.settings.updateRoutineLanguages
import view.menu.settings.updateWidgetLanguages

class LanguageMigration : Migration {
    override fun name(): String = "Language Migration"

    override fun migrate(context: Context) {
        // Users on these languages are moved to English
        val languages = listOf("sv", "th")
        // Any other saved language skips the whole block, so running this again after the switch
        // to en does nothing.
        if (languages.contains(SettingsManager.getLanguage())) {
            SettingsManager.setCategoriesLastUpdate(null)
            val languageValues = context.getString(ResourceIds.languageEnglish)
            val newLanguage = Language(languageValues, "en")
            SettingsManager.setLanguage(newLanguage.code)
            SettingsManager.markLanguageSelected()
            updateCategoryLanguages(newLanguage, context)
            updateRoutineLanguages(newLanguage, context)
            updateWidgetLanguages(newLanguage, context)
            ContentDataStore.setDataVersion(0)
            refreshWidgets(context.applicationContext as Application)
            applyLocale(LanguageManager.getLocale(newLanguage.code))
        }
    }
}
