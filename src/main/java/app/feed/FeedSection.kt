package app.feed

import com.velmerel.model.Category

/**
 * Identifies a section of the feed together with the categories it groups.
 */
sealed class FeedSection(
    val name: String,
    val categories: List<Category>
) {
    /**
     * The main feed section.  Clients provide the list of categories to
     * include when constructing this variant.
     */
    class MainFeed(categories: List<Category>) : FeedSection("mainFeed", categories)

    /**
     * The onboarding section.  It has no categories associated with it.
     */
    data object Onboarding : FeedSection("onboarding", emptyList())
}
