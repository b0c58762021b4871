/*
 * Holds an immutable list of toast items, which is empty by default.
 */
package com.velmerel.managers

private data class ToastState(val items: List<ToastItem> = emptyList())
