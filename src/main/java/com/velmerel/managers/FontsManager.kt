package com.velmerel.managers

/** Holds the app's fonts; registered in ServiceLocator.services (minimal: no members are read here). */
class FontsManager
