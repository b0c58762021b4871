/*
 * A serializable mood with an id, a name and an icon number that defaults to 0.
 */
package com.velmerel.model

data class MoodItem(val id: String, val name: String, val icon: Int = 0) : java.io.Serializable
