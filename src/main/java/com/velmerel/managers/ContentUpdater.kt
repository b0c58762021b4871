package com.velmerel.managers

/** Reloads the bundled content (sources and seasonal categories) and records the data version it gives. */
object ContentUpdater {
    const val DATA_VERSION = 1

    fun update() {
        val context = ServiceLocator.context
        ContentDataStore.loadSources(context)
        ContentDataStore.loadSeasonalCategories(context)
        ContentDataStore.setDataVersion(DATA_VERSION)
    }
}
