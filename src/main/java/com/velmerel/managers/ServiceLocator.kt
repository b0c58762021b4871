package com.velmerel.managers

import kotlin.reflect.KClass

/** The app's registry of shared services (minimal: what app.theme reads). */
object ServiceLocator {
    val services: MutableMap<KClass<*>, Lazy<Any>> = mutableMapOf()
}
