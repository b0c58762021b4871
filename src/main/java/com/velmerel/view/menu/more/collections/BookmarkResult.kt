package com.velmerel.view.menu.more.collections

/** What the bookmark sheet's user asked for: remove the quote from the collection, or pick another one. */
enum class BookmarkResult { Remove, Change }
