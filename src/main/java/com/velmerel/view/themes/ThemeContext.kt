package com.velmerel.view.themes

/** Where the themes screen was opened for. */
enum class ThemeContext { App, Widget, Wallpaper }
