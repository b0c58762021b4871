/*
 * Maps the app's built-in categories to their stored keys and title resources, and derives a
 * category's icon drawable name from its id.
 */
package app.model

import androidx.annotation.StringRes
import com.velmerel.R
import com.velmerel.model.Category

/** The app's own categories, with the key they are stored under. */
enum class CategoryKind(val key: String, @StringRes val title: Int) {
    Own("own", R.string.category_own),
    Favorites("favorites", R.string.category_favorites),
    Collections("collections", R.string.category_collections),
    PastQuotes("past_quotes", R.string.category_past_quotes),
    Mood("mood", R.string.category_mood),
    ReframeThougts("reframe_thoughts", R.string.category_reframe),
    Topics("topics", R.string.category_topics);

    companion object {
        /**
         * Compares the category's id with each key in declaration order. An id that matches no key
         * gives null.
         */
        fun of(category: Category): CategoryKind? = entries.firstOrNull { it.key == category.id }
    }
}

/** A titled group of categories on the categories screen. */
data class TopicSection(val title: String?, val categories: List<Category>)

/** The name of a category's icon drawable. */
fun Category.iconName(): String = "ic_category_$id"
