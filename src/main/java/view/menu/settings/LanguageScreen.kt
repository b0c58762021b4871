/*
 * Shows a settings list of languages and, when the user picks a new one, rewrites stored data that
 * depends on the language. LanguageScreen keeps the chosen code in remembered state, seeded from
 * SettingsManager.language, and passes a click handler to LanguageScreenContent, which draws one
 * checkable row per language. A click goes through onLanguageClicked to handleLanguageSelected. In
 * a coroutine, that function saves the code and re-resolves categories for the category list,
 * routines and widgets through resolveCategory. It then resets content markers, refreshes widgets,
 * applies the locale and schedules background work before calling the caller's callback.
 */
package view.menu.settings

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.LocaleListCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.velmerel.R.string as ResourceIds
import app.tables.ExitButton
import app.tables.ItemDivider
import app.tables.SelectedIndicator
import app.tables.TableCheck
import app.tables.TopBar
import app.tables.trackScreenView as TrackScreenView
import app.tables.ScreenBackHandler as TrackScreenWithBack
import app.tables.getItemPosition
import app.tables.tableGroupElevation
import app.theme.AppTheme
import utils.toArrayList
import com.velmerel.content.worker.CategoriesResourceWorker
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.CategoryCache
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.CategorySource
import com.velmerel.managers.ContentDataStore
import com.velmerel.managers.ContentUpdater
import com.velmerel.managers.LanguageManager
import com.velmerel.managers.RoutineRepository
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.WidgetManager
import com.velmerel.model.Category
import models.Language
import com.velmerel.model.Routine
import com.velmerel.model.Widget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

@Composable
fun LanguageScreen(
    onBackClicked: () -> Unit,
    onChangeLanguageClicked: () -> Unit
) {

    val context = LocalContext.current
    val application = remember(context) { context.applicationContext as Application }
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // Seeded only on first composition, so a later change to SettingsManager.language made
    // elsewhere does not reach this state.
    val selectedLanguage = remember { mutableStateOf(SettingsManager.language) }
    // Has no keys, so the list is read once and kept for the life of this composition.
    val languages = remember { LanguageManager.getLanguages(context) }
    val selectedLanguageValue = getSelectedLanguage(selectedLanguage)

    // Rebuilt only when one of the four keys changes; the remembered state object stays the same,
    // so it needs no key.
    val onItemClicked = remember<(Language) -> Unit>(onChangeLanguageClicked, coroutineScope, context, application) {
        { language ->
            onLanguageClicked(
                scope = coroutineScope,
                context = context,
                application = application,
                onChangeLanguageClicked = onChangeLanguageClicked,
                selectedLanguage = selectedLanguage,
                newLanguage = language
            )
        }
    }

    LanguageScreenContent(
        selected = selectedLanguageValue,
        items = languages,
        onItemClicked = onItemClicked,
        onClose = onBackClicked
    )

}

private fun getSelectedLanguage(state: MutableState<String>): String = state.value

private fun setSelectedLanguage(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Writes into the state that LanguageScreen reads, which recomposes the rows so the check mark
 * moves.
 */
fun selectLanguage(state: MutableState<String>, code: String) {
    setSelectedLanguage(state, code)
}

fun onLanguageClicked(
    scope: CoroutineScope,
    context: Context,
    application: Application,
    onChangeLanguageClicked: () -> Unit,
    selectedLanguage: MutableState<String>,
    newLanguage: Language
) {

    handleLanguageSelected(
        scope = scope,
        context = context,
        application = application,
        onChangeLanguageClicked = onChangeLanguageClicked,
        selectedLanguage = selectedLanguage,
        newLanguage = newLanguage
    )

}

private fun handleLanguageSelected(
    scope: CoroutineScope,
    context: Context,
    application: Application,
    onChangeLanguageClicked: () -> Unit,
    selectedLanguage: MutableState<String>,
    newLanguage: Language
) {

    // Runs in the scope from rememberCoroutineScope, which is cancelled when LanguageScreen leaves
    // composition.
    scope.launch {
        // Runs before the comparison, so clicking the current language only rewrites the same
        // value into the state.
        selectLanguage(selectedLanguage, newLanguage.code)
        // Compares against the saved setting before it is overwritten below; when it matches, no
        // data is rewritten and onChangeLanguageClicked is not called.
        if (newLanguage.code != SettingsManager.language) {

            AnalyticsManager.logEvent(
                "Languages Screen - Language Selected",
                "Language" to newLanguage.code
            )

            // Only the settings value is changed here; the update functions below receive the code
            // directly through newLanguage.
            SettingsManager.language = newLanguage.code
            SettingsManager.markLanguageSelected()
            updateCategoryLanguages(newLanguage, context)
            updateRoutineLanguages(newLanguage, context)
            updateWidgetLanguages(newLanguage, context)
            // Resets the data version to 0 and, on the later line, clears the categories update
            // time, before the worker and ContentUpdater run.
            ContentDataStore.setDataVersion(0)
            refreshWidgets(application)
            // If getLocale returns null, applyLocale leaves the app locale unchanged.
            applyLocale(LanguageManager.getLocale(newLanguage.code))
            SettingsManager.setCategoriesLastUpdate(null)

            // A single one-time CategoriesResourceWorker request; WorkManager runs it in the
            // background, separately from this screen.
            WorkManager.getInstance(context)
                .enqueue(
                    listOf(
                        OneTimeWorkRequestBuilder<CategoriesResourceWorker>().build(),
                    )
                )

            ContentUpdater.update()

            // Reached only after every step above has run, and only when the language actually
            // changed.
            onChangeLanguageClicked()

        }
    }

}

@Composable
fun LanguageScreenContent(
    selected: String,
    items: List<Language>,
    onItemClicked: (Language) -> Unit,
    onClose: () -> Unit
) {

    TrackScreenView("Languages View")
    TrackScreenView("Languages Screen - Viewed")

    val background = AppTheme.colorScheme.background

    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(ResourceIds.languageTitle),
                trailingContent = {
                    ExitButton(onClick = {
                        AnalyticsManager.trackScreenView("Languages Screen")
                        onClose()
                    })
                },
            )
        },
        containerColor = background
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingValues)
                .padding(16.dp)
        ) {
            item {
                // All rows sit inside one lazy item, so the whole list is composed together rather
                // than one row at a time.
                Column(modifier = Modifier.tableGroupElevation()) {
                    items.forEachIndexed { index, language ->
                        TableCheck(
                            text = getLanguageName(language),
                            onClick = { onItemClicked(language) },
                            isSelected = language.code == selected,
                            position = getItemPosition(items.indices, index),
                            trailing = {
                                SelectedIndicator(
                                    isSelected = language.code == selected,
                                    modifier = Modifier.size(26.dp)
                                )
                            }
                        )
                        // Puts dividers only between rows; for example, three languages give two
                        // dividers.
                        if (index != items.lastIndex) {
                            ItemDivider()
                        }
                    }
                }
            }
        }
    }

    // Registers a back handler that calls the same onClose as the exit button.
    TrackScreenWithBack("Languages Screen", onClose)

}

/**
 * The row label is the raw languageCode field of Language.
 */
fun getLanguageName(language: Language): String = language.languageCode

fun applyLocale(locale: Locale?) {
    locale?.let { AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(it)) }
}


/**
 * Uses the category held by CategoryManager when it has the id. Otherwise it maps the id to a key,
 * fetches that key for the new language code and looks the result up in CategoryCache. If no match
 * is found, it falls back to the default category, and `!!` throws a NullPointerException when
 * there is no default either.
 */
fun resolveCategory(
    categoryId: String,
    newLanguage: Language,
    context: Context
): Category {

    return if (CategoryManager.hasCategory(categoryId)) {

        CategoryManager.getCategory(categoryId, context)

    } else {

        val key = CategorySource.getCategoryKey(categoryId)

        CategoryCache.findCategory(
            CategorySource.fetchCategory(
                key,
                newLanguage.code
            )
        ) ?: CategoryCache.getDefaultCategory()!!

    }
}


/**
 * Maps every stored id to a Category, keeping the order, and replaces the whole list with a single
 * setCategories call.
 */
fun updateCategoryLanguages(
    newLanguage: Language,
    context: Context
) {

    val categories = CategoryManager.getCategories()
        .map { categoryId ->
            resolveCategory(categoryId, newLanguage, context)
        }

    CategoryManager.setCategories(categories.toArrayList())

}


fun updateRoutineLanguages(
    newLanguage: Language,
    context: Context
) {

    // Each routine's category list is replaced on the routine object itself and then saved, one
    // routine at a time.
    RoutineRepository.getRoutines().forEach { routine ->

        routine.categories = routine.categories.map { category ->
            resolveCategory(category.id, newLanguage, context)
        }.toArrayList()

        RoutineRepository.updateRoutine(routine)

    }

}


/**
 * Widgets are cleared before update is called with the application.
 */
fun refreshWidgets(application: Application) {
    WidgetManager.clearWidgets()
    WidgetManager.update(application)
}


fun updateWidgetLanguages(
    newLanguage: Language,
    context: Context
) {

    // Keeps the widget's category order. An id can change when resolveCategory falls back to the
    // default category, so a widget with an unknown id ends up holding the default category's id
    // in that position.
    WidgetManager.getWidgets().forEach { widget ->

        val updatedCategories = widget.categories.map { categoryId ->
            resolveCategory(categoryId, newLanguage, context)
        }

        val widgetCopy = widget.copy(
            categories = updatedCategories.map { it.id }.toArrayList()
        )

        WidgetManager.updateWidget(widgetCopy)

    }

}
