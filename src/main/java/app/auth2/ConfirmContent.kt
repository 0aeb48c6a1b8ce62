/*
 * Shows either the commercial auth form or a full-size centred spinner, depending on the given
 * ChatViewState. Every other argument goes straight through to CommercialAuthContent. It keeps no
 * state of its own, and ConfirmScreen calls it once for each crossfade target.
 */
package app.auth2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.LocalAppColors
import app.ui.ChatViewState

@Composable
internal fun ConfirmContent(
    phoneNumber: String,
    valid: Boolean,
    code: String,
    onCodeChanged: (String) -> Unit,
    incorrectCode: Boolean,
    codeAgainAllowed: Boolean,
    timer: String,
    onResendClick: () -> Unit,
    onLoginClick: () -> Unit,
    onConsentClick: (checkboxId: String) -> Unit,
    state: ChatViewState
) {
    // Loading replaces the form entirely with a centred spinner, so input and buttons are
    // unreachable meanwhile; the view model sets Content (or the fragment's Default) otherwise.
    if (state != ChatViewState.Loading) {
        // onLoginClick is passed in as onActionClick, and every state other than Loading,
        // including Default, shows the form.
        CommercialAuthContent(
            phoneNumber = phoneNumber,
            valid = valid,
            code = code,
            onCodeChanged = onCodeChanged,
            incorrectCode = incorrectCode,
            codeAgainAllowed = codeAgainAllowed,
            timer = timer,
            onResendClick = onResendClick,
            onActionClick = onLoginClick,
            onConsentClick = onConsentClick
        )
    } else {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The spinner colour is the current theme's primary entry, read through
            // LocalAppColors.
            CircularProgressIndicator(color = LocalAppColors.current.primary)
        }
    }
}
