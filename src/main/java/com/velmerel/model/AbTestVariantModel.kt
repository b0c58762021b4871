/*
 * Wraps a remote A/B test for display by its name and status.
 */
package com.velmerel.model

/** An A/B test as the developer screen shows it: its key (the test's name) and its status. */
class AbTestVariantModel(val test: ABTestRemote) {
    fun key(): String = test.name

    fun status(): Any = test.status
}
