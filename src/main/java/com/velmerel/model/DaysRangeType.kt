/*
 * Kinds of day range: between, less, more, or all.
 */
package com.velmerel.model

enum class DaysRangeType { between, less, more, all }
