/*
 * Looks up a word's definition in a ContentRepository taken from ServiceLocator on first use, and
 * returns null when the word is not found.
 */
package com.velmerel.managers

import content.ContentRepository
import utils.LazyFactory

object DictionaryManager {
    private fun resolveContentRepository() = ServiceLocator.services[ContentRepository::class]?.value as ContentRepository

    private val repository: ContentRepository by LazyFactory.create {
        resolveContentRepository()
    }

    fun getDefinition(word: String): String? =
        repository.findWord(word)?.definition
}
