/*
 * Gives callers the context held by ServiceLocator, under another name.
 */
package com.velmerel.managers

import android.content.Context

object ContextManager {
    fun current(): Context = ServiceLocator.context
}
