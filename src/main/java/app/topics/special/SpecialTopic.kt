/*
 * Lists the special topics, each with the string key it goes by.
 */
package app.topics.special

/** The special topics a special-topic screen shows, by key. */
enum class SpecialTopic(val key: String) {
    Own("own"), Collections("collections"), PastQuotes("past_quotes"), Favorites("favorites")
}
