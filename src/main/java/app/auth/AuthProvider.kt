/*
 * Declares the sign-in contract: given an activity, a provider returns a flow that emits the
 * outcome.
 */
package app.auth

import androidx.activity.ComponentActivity
import kotlinx.coroutines.flow.Flow

/** A sign-in provider: signing in emits the outcome. */
interface AuthProvider {
    fun signIn(activity: ComponentActivity): Flow<Any?>
}

/** The sign-in providers; the name, lowercased, is the analytics value. */
enum class Session { Google, Apple }
