/*
 * Holds one shared PurchaseMessages whose Compose state a paywall observes. Only PurchaseError
 * events change it, and the last message stays until another error replaces it. This PurchaseEvent
 * is this package's own type, not billing.PurchaseEvent.
 */
package com.velmerel.managers

import androidx.compose.runtime.mutableStateOf

sealed class PurchaseEvent {
    class PurchaseError(val message: String) : PurchaseEvent()
}

/** The purchase manager a paywall screen shows the purchase messages of (a pending purchase, an error). */
object PurchaseManagerProvider {
    class PurchaseMessages {
        val message = mutableStateOf<String?>(null)

        fun purchase(event: PurchaseEvent) {
            if (event is PurchaseEvent.PurchaseError) message.value = event.message
        }
    }

    private val messages = PurchaseMessages()

    fun get(): PurchaseMessages = messages
}
