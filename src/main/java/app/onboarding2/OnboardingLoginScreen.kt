/*
 * Shows the onboarding login screen, offers only the sign-in providers whose availability checks
 * pass, and carries a sign-in from a tap to the next onboarding step. A tap goes to
 * handleProviderClick, which logs it and launches handleProviderLoginFlow. That flow collects the
 * provider's sign-in results and passes each one to handleLoginResult. On failure it shows the
 * error dialog. On success it migrates user data, marks the session LOGGED_ACTIVE, enqueues the
 * pending-operations sync and calls onNext. A caller-supplied `value` flag can skip the providers
 * and run handleLoginSuccessFlow directly. The shared `result` state records the latest outcome
 * for both paths.
 */
package app.onboarding2

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velmerel.R
import app.auth.AppleSignIn
import app.auth.AuthProvider
import app.auth.GoogleSignIn
import app.auth.Session
import app.components.LegalLinks
import app.components.ProviderButton
import app.components.asResult
import app.designsystem.LoginErrorDialog
import app.designsystem.OnboardingSubtitle
import app.designsystem.OnboardingTitle
import app.modifiers.screenModifier
import app.session.LoginState
import app.session.Tracker.SessionLogger
import app.theme.AppTheme
import app.theme.LocalShapes
import app.utils.ErrorReporter
import app.utils.LegalUrls
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.LinkManager
import com.velmerel.supabase.worker.SyncPendingOperationsWorker
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun OnboardingLoginScreen(
    onNext: () -> Unit,
    value: MutableState<Boolean>? = null
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // findActivity throws IllegalStateException unless the context chain reaches a
    // ComponentActivity, so this screen must be hosted in one.
    val activity = LocalContext.current.findActivity()
    // Provider buttons are enabled while this is true
    val isLoading = remember { mutableStateOf(true) }
    // remember keeps one handler per composition, so the Apple handler stays bound to the activity
    // found on first composition.
    val appleHandler = remember { AppleSignIn(activity) }
    val googleInteractor = remember { GoogleSignIn() }
    // Computed once. Google is added before Apple, which fixes the button order; if neither check
    // passes, no provider buttons are shown.
    val enabledProviders = remember {
        buildList {
            if (googleInteractor.isGoogleAvailable()) add(Session.Google)
            if (appleHandler.isAppleAvailable()) add(Session.Apple)
        }
    }

    // Controls the login error dialog
    val showLoginError = remember { mutableStateOf(false) }
    // Stays null until some outcome is recorded; the effect below uses this to run the external
    // success path only when no provider result exists yet.
    val result = remember { mutableStateOf<Result<Any?>?>(null) }

    // Setting the flag back to false changes this key and restarts the effect. The check then
    // fails, so the success flow runs once per true value. If a provider result already exists,
    // the flag is left true and nothing runs.
    LaunchedEffect(value?.value) {
        if (value != null && value.value && result.value == null) {
            result.value = Result.success(Unit)
            // Uses the remembered scope rather than the effect's own coroutine, because the
            // restart caused by resetting the flag cancels the effect's coroutine and would cut
            // the flow short.
            scope.launch {
                handleLoginSuccessFlow(onNext)
            }
            value.value = false
        }
    }

    // The dialog stays up while the flag is true; both dismiss and the confirm button clear it.
    if (showLoginError.value) {
        LoginErrorDialog(
            onDismiss = { showLoginError.value = false },
            title = stringResource(R.string.onboarding_login_error_title),
            message = stringResource(R.string.onboarding_login_try_again),
            confirmButton = stringResource(R.string.onboarding_roulette_cancel) to { showLoginError.value = false }
        )
    }

    Column(
        modifier = screenModifier(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Color.Unspecified applies no tint, so the drawable keeps its own colors.
        Icon(
            painter = painterResource(R.drawable.onboarding_login_icon),
            contentDescription = "OnboardingIconText",
            modifier = Modifier.height(230.dp),
            tint = Color.Unspecified
        )
        Row(
            modifier = Modifier
                .clip(LocalShapes.current.full)
                .background(AppTheme.colors.surfaceSecondary, LocalShapes.current.full)
                .height(30.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_share),
                contentDescription = "ShareIcon",
                modifier = Modifier.size(22.dp).padding(end = 4.dp),
                tint = AppTheme.colors.textPrimary
            )
            Text(
                text = stringResource(R.string.onboarding_login_badge),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.caption
            )
        }
        Spacer(Modifier.height(24.dp))
        OnboardingTitle(stringResource(R.string.onboarding_login_title))
        Spacer(Modifier.height(8.dp))
        OnboardingSubtitle(stringResource(R.string.onboarding_login_subtitle))
        Spacer(modifier = Modifier.height(36.dp))
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // isLoading.value is read here, so the buttons recompose whenever a Google sign-in
            // toggles it.
            enabledProviders.forEach { provider ->
                ProviderButton(
                    provider,
                    isLoading.value,
                    onClick = { handleProviderClick(provider, googleInteractor, appleHandler, scope, activity, isLoading, result, onNext, showLoginError) }
                )
            }
        }
        // The weighted spacer takes all remaining height, pushing the legal links to the bottom of
        // the column.
        Spacer(Modifier.weight(1f))
        LegalLinks(
            modifier = Modifier.fillMaxWidth(),
            onPrivacy = { LinkManager.openUrl(ctx, LegalUrls.privacy(ctx)) },
            onTerms = { LinkManager.openUrl(ctx, LegalUrls.terms(ctx)) }
        )
    }
}

private fun handleProviderClick(
    provider: Session,
    googleInteractor: GoogleSignIn,
    appleHandler: AppleSignIn,
    scope: CoroutineScope,
    activity: ComponentActivity,
    isLoading: MutableState<Boolean>,
    result: MutableState<Result<Any?>?>,
    onNext: () -> Unit,
    showLoginError: MutableState<Boolean>
) {
    // The when has no else branch, so any new Session value needs its own branch here before this
    // compiles.
    val authProvider: AuthProvider = when (provider) {
        Session.Google -> {
            AnalyticsManager.log("Onboarding Login Screen - Google Button Tapped")
            googleInteractor
        }
        Session.Apple -> {
            AnalyticsManager.log("Onboarding Login Screen - Apple Button Tapped")
            appleHandler
        }
    }
    // The login flow is launched so the click returns at once. It runs in the composition scope
    // and is cancelled if the screen leaves composition.
    scope.launch {
        handleProviderLoginFlow(provider, authProvider, activity, isLoading, scope, result, onNext, showLoginError)
    }
}

// region Private helpers
private fun Context.findActivity(): ComponentActivity {
    // Unwraps ContextWrapper layers through baseContext until an activity is found or a
    // non-wrapper context ends the search.
    var ctx = this
    while (true) {
        when (ctx) {
            is ComponentActivity -> return ctx
            is ContextWrapper -> ctx = ctx.baseContext
            else -> throw IllegalStateException("No activity found")
        }
    }
}

/**
 * Migration runs before the state becomes LOGGED_ACTIVE, because migrateUserData picks the
 * full migration only while the state is still NEVER_LOGGED.
 */
private suspend fun handleLoginSuccessFlow(onDone: () -> Unit) {
    // Only the migration runs on the IO dispatcher; the SessionLogger calls that follow run back
    // on the caller's dispatcher.
    withContext(Dispatchers.IO) {
        migrateUserData()
    }
    SessionLogger.setLoginCompleted(true)
    SessionLogger.setState(LoginState.LOGGED_ACTIVE)
    // The state is read back after being set, and the sync worker is enqueued only if it reads
    // LOGGED_ACTIVE.
    if (SessionLogger.state() == LoginState.LOGGED_ACTIVE) {
        SyncPendingOperationsWorker.enqueue()
    }

    // Continue onboarding/account flow
    onDone()
}

private suspend fun handleProviderLoginFlow(
    provider: Session,
    authProvider: AuthProvider,
    activity: ComponentActivity,
    isLoading: MutableState<Boolean>,
    scope: CoroutineScope,
    result: MutableState<Result<Any?>?>,
    onNext: () -> Unit,
    showLoginError: MutableState<Boolean>
) {
    // Only a Google sign-in sets isLoading to false, which disables the buttons. An Apple sign-in
    // leaves them enabled.
    val isGoogle = provider == Session.Google
    if (isGoogle) {
        isLoading.value = false
    }
    try {
        // Every emission of the sign-in flow is handled separately, and each one overwrites
        // `result`. An exception thrown by the flow or by collection becomes a failure result
        // instead of propagating.
        authProvider.signIn(activity).asResult().collect { res ->
            handleLoginResult(scope, result, onNext, showLoginError, res, provider)
        }
    } catch (e: Exception) {
        handleLoginResult(scope, result, onNext, showLoginError, Result.failure(e), provider)
    } finally {
        if (isGoogle) {
            // Runs after success, failure or cancellation, so the buttons are always re-enabled
            // after a Google attempt.
            isLoading.value = true
        }
    }
}

private fun handleLoginResult(
    scope: CoroutineScope,
    result: MutableState<Result<Any?>?>,
    onNext: () -> Unit,
    showLoginError: MutableState<Boolean>,
    loginResult: Result<Any?>,
    provider: Session
) {
    // The result is set synchronously, before the launch, so the effect in the screen sees it as
    // non-null and will not start the external success path afterwards.
    result.value = loginResult
    scope.launch {
        if (loginResult.isFailure) {
            // Locale.ROOT keeps the name's lowercasing independent of the device locale; for
            // example, Session.Google becomes "google".
            val providerName = provider.name.lowercase(Locale.ROOT)
            AnalyticsManager.logEvent(
                "Onboarding Login Screen - Login Failed",
                mapOf("provider" to providerName, "error" to loginResult.exceptionOrNull()?.message)
            )
            ErrorReporter.report(loginResult.exceptionOrNull(), mapOf("provider" to provider))
            showLoginError.value = true
            // The failure path ends here, with no migration, no state change and no onNext.
            return@launch
        }
        AnalyticsManager.log("Onboarding Login Screen - Login Succeded")
        // For Apple only, readiness is polled every 200 ms. The waited counter runs 0, 200, …,
        // 3000, so there are at most 15 delays. The flow then continues whether or not the session
        // became ready.
        if (provider == Session.Apple && !SessionLogger.isSessionReady()) {
            // Give the session up to 3 seconds to become ready
            var waited = 0L
            while (!SessionLogger.isSessionReady() && waited < 3000L) {
                delay(200L)
                waited += 200L
            }
        }
        // This mirrors handleLoginSuccessFlow: migration comes before LOGGED_ACTIVE is set, and
        // the worker is gated by a read-back of the state.
        withContext(Dispatchers.IO) {
            migrateUserData()
        }
        SessionLogger.setLoginCompleted(true)
        SessionLogger.setState(LoginState.LOGGED_ACTIVE)
        // Each user property is set only when its value is non-null, so a missing id or email is
        // skipped without failing the login.
        SessionLogger.userId()?.toString()?.let {
            AnalyticsManager.setUserProperty("Supabase UserId" to it)
        }
        SessionLogger.email()?.let {
            AnalyticsManager.setUserProperty("Supabase Email" to it)
        }
        if (SessionLogger.state() == LoginState.LOGGED_ACTIVE) {
            SyncPendingOperationsWorker.enqueue()
        }
        onNext()
    }
}
// endregion
