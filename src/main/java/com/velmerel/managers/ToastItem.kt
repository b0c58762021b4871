/*
 * Holds the text of one toast message.
 */
package com.velmerel.managers

class ToastItem(val message: String)
