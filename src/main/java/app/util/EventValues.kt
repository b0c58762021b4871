package app.util

import com.velmerel.model.Tag

/** The tags as one analytics value: their ids, comma-joined. */
fun List<Tag>.toEventValue(): String = joinToString(",") { it.id }
