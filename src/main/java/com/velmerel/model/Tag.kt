package com.velmerel.model

class Tag(val id: String, val nameResourceName: String) {
    var isSelected: Boolean = false
        private set

    fun markSelected() {
        isSelected = true
    }
}
