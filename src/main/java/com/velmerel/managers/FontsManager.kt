package com.velmerel.managers

/** The app's font catalogue, registered in ServiceLocator.services for the Compose typography. */
class FontsManager
