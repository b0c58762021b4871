/*
 * Formats tag lists for analytics and sends a Throwable to the error log.
 */
package util

import com.velmerel.model.Tag

/** The analytics value of a tag list: the ids joined by ", ". */
object TagListFormatter {
    fun format(tags: List<Tag>): String = tags.joinToString { it.id }
}

fun Throwable.logError() = AppLogger.error(this)
