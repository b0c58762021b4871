/*
 * Sets no content here; it forwards to the right screen and closes. It reads the topic key,
 * Favorites when absent, and looks up its category. When that category has no quotes it opens
 * EmptyContentActivity, tagged with where it came from; otherwise it opens MiniMainActivity with
 * the category.
 */
package com.velmerel.view.home

import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.topics.special.SpecialTopic
import app.utils.Extras
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.QuotesManager
import com.velmerel.view.categories.EmptyContentActivity
import com.velmerel.view.topics.MiniMainActivity
import utils.IntentKeys

/** A special topic (own quotes, collections, past quotes, favourites): its feed, or the empty screen. */
class SpecialTopicActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val key = intent.getStringExtra(Extras.SPECIAL_TOPIC) ?: SpecialTopic.Favorites.key
        val category = CategoryManager.getCategory(key, this)
        val next = if (QuotesManager.quotesFor(category).isEmpty()) {
            // Own and Collections get their own source tags; every other key, past quotes
            // included, is tagged fromFavorites.
            val source = when (key) {
                SpecialTopic.Own.key -> "fromOwn"
                SpecialTopic.Collections.key -> "fromCollection"
                else -> "fromFavorites"
            }
            Intent(this, EmptyContentActivity::class.java).putExtra(IntentKeys.EXTRA_SOURCE, source)
        } else {
            Intent(this, MiniMainActivity::class.java).putExtra(Extras.CATEGORY, category)
        }
        startActivity(next)
        // The result is set before finishing, so the caller sees OK.
        setResult(RESULT_OK)
        finishScreen(this)
    }
}
