/*
 * A tag whose selection can only be turned on, through markSelected. name returns the resource
 * name as it is.
 */
package com.velmerel.model

class Tag(val id: String, val nameResourceName: String) {
    /** The resource name of the tag's label. */
    val name: String? get() = nameResourceName

    var isSelected: Boolean = false
        private set

    fun markSelected() {
        isSelected = true
    }
}
