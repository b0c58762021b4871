/*
 * Lets the user pick a font and returns it to the caller. Fonts load once into a map keyed by
 * FontJson and are shown in an expandable list through FontsAdapter. Every change to the search
 * box builds a fresh adapter over either the full map or a name-filtered copy, and filteredMap
 * tells the empty-state view whether a filter found nothing. Choosing a font ends the activity
 * with the font serialized as JSON.
 */
package com.velmerel.view.themes

import adapters.FontsAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.addCallback
import app.base.BaseActivity
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.FontsManager
import com.velmerel.model.FontJson
import databinding.ActivityThemeFontsBinding
import utils.ActivityNavigator
import helpers.ThemeEditorResultHandler
import com.velmerel.utils.EXTRA_FONT_JSON
import serialization.GsonProvider
import utils.ViewUtils
import java.util.Locale

class ThemeFontsActivity : BaseActivity(), FontsAdapter.Listener {

    /**
     * This is computed on first access without synchronization; every read shown here happens on
     * the main thread, in onCreate or in view callbacks.
     */
    private val allFonts by lazy(LazyThreadSafetyMode.NONE) {
        FontsManager().loadFonts()
    }
    /**
     * Group order for the unfiltered list follows the key order of the map.
     */
    private val fontNames by lazy {
        allFonts.keys.toList()
    }

    private val binding by lazy {
        ActivityThemeFontsBinding.inflate(layoutInflater)
    }
    /**
     * The adapter is replaced, not updated, on each search change. refreshAdapter sets it in
     * onCreate, before any group click can reach it.
     */
    private var adapter: FontsAdapter? = null
    private var filteredFonts: List<FontJson>? = null
    /**
     * null means no filter is active; an empty map means the current query matched no font.
     */
    private var filteredMap: Map<FontJson, LocalFontJson>? = null

    private fun refreshAdapter() {
        filteredMap = null
        adapter = FontsAdapter(fontNames, allFonts, this)
        binding.expandableListFonts.setAdapter(adapter)
    }

    /**
     * Example: the query "Ser" becomes "ser" and matches "Sans Serif", because both sides are
     * lowercased with the default locale.
     */
    private fun applyFilter(query: String) {
        ViewUtils.show(binding.imgClearSearch)
        // Case-insensitive match on the font name using the default locale
        val result = allFonts.filter {
            it.key.name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))
        }
        filteredMap = result
        filteredFonts = result.keys.toList()

        adapter = FontsAdapter(filteredFonts!!, filteredMap!!, this)
        binding.expandableListFonts.setAdapter(adapter)
    }

    private fun setupListeners() {
        with(binding) {
            // While this callback is registered, the system no longer finishes the activity by
            // itself, so closeScreen is what ends it.
            onBackPressedDispatcher.addCallback {
                ActivityNavigator.handleSystemBack(this@ThemeFontsActivity)
                closeScreen(this@ThemeFontsActivity)
            }

            btnBack.setOnClickListener { view ->
                    ActivityNavigator.handleBackButton(this@ThemeFontsActivity)
                    closeScreen(this@ThemeFontsActivity)
            }

            imgClearSearch.setOnClickListener { view ->
                editSearch.setText("")
                ViewUtils.hide(imgClearSearch)
                ViewUtils.show(expandableListFonts)
                ViewUtils.hide(linearEmpty)
                ThemeEditorResultHandler.hideKeyboard(this@ThemeFontsActivity, editSearch)
                // If the field held text, the setText call above has already refreshed the list
                // through onTextChanged. This call refreshes again and also covers a field that
                // was already empty.
                refreshAdapter()
            }

            editSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(searchText: CharSequence, start: Int, before: Int, count: Int) {
                    // An empty query shows the full list and clears filteredMap, the last
                    // filtered result.
                    if (searchText.isEmpty())
                        refreshAdapter()
                    else
                        applyFilter(searchText.toString())

                    // filteredMap is null while the query is empty, and null keeps the list
                    // visible.
                    with(filteredMap) {
                        if (this != null && this.isEmpty()) {
                            ViewUtils.hide(expandableListFonts)
                            ViewUtils.show(linearEmpty)
                        } else {
                            ViewUtils.show(expandableListFonts)
                            ViewUtils.hide(linearEmpty)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable) = Unit

            })

            // Returning false leaves expanding and collapsing the group to the list view's default
            // handling.
            expandableListFonts.setOnGroupClickListener { parent, v, groupPosition, id ->
                adapter!!.notifyDataSetChanged()
                false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        AnalyticsManager.log("Fonts View")

        // Listeners are set first. The text watcher does not fire because no text has been set
        // yet, and refreshAdapter then shows the full list.
        setupListeners()
        refreshAdapter()
    }

    override fun onFontSelected(fontJson: FontJson?) {
        // A null font throws here. Otherwise the caller receives RESULT_OK with the selected font
        // as JSON, under the key the editor reads.
        val intent = Intent().putExtra(EXTRA_FONT_JSON, GsonProvider.getGson().toJson(fontJson!!))
        // setResult comes before closeScreen so the result is in place when the activity ends.
        setResult(Activity.RESULT_OK, intent)
        closeScreen(this@ThemeFontsActivity)
    }
}
