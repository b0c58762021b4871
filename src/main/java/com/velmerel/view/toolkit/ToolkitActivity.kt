package com.velmerel.view.toolkit

import android.os.Bundle

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge

import androidx.activity.compose.setContent

import androidx.activity.ComponentActivity

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

class ToolkitActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first; Android throws if an activity's onCreate skips the super call.
        super.onCreate(savedInstanceState)

        // Computed once and passed as both color arguments below.
        val backgroundColor = Color.Transparent.toArgb()

        // Edge-to-edge with a light status bar style; the navigation bar keeps its default style
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.light(backgroundColor, backgroundColor))

        // Sets the composable content of this activity
        setContent { ToolkitContent(this) }
    }
}
