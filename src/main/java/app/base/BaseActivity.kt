package app.base

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's screens: an AppCompatActivity, so screens can host fragments and Compose.
 */
open class BaseActivity : AppCompatActivity()
