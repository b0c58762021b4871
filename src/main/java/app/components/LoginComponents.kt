/*
 * Provides the sign-in screen's pieces: a full-width button labelled for its provider, and a
 * centred row of privacy and terms links. It also has a flow adapter that wraps each value as a
 * success. When the upstream throws, the adapter emits one failure and completes. Because catch
 * comes after map, it also catches errors thrown while mapping.
 */
package app.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.auth.Session
import app.tables.labelPrimaryButton
import com.velmerel.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/** The sign-in button of one provider. */
@Composable
fun ProviderButton(provider: Session, enabled: Boolean, onClick: () -> Unit) {
    // The when expression covers every provider, so adding one to Session will not compile until
    // it gets a label here.
    val label = when (provider) {
        Session.Google -> stringResource(R.string.onboarding_login_google)
        Session.Apple -> stringResource(R.string.onboarding_login_apple)
    }
    labelPrimaryButton(label, Modifier.fillMaxWidth(), onClick = onClick, enabled = enabled)
}

/** The privacy and terms links. */
@Composable
fun LegalLinks(modifier: Modifier, onPrivacy: () -> Unit, onTerms: () -> Unit) {
    Row(modifier, horizontalArrangement = Arrangement.Center) {
        TextButton(onPrivacy) { Text(stringResource(R.string.privacy)) }
        TextButton(onTerms) { Text(stringResource(R.string.terms)) }
    }
}

/** Wraps each emission in a success and an exception in a failure. */
fun <T> Flow<T>.asResult(): Flow<Result<T>> = map { Result.success(it) }.catch { emit(Result.failure(it)) }
