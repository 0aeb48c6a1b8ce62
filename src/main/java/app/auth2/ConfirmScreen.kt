/*
 * Lays out the confirmation screen as a full-height gradient column, with the app logo on top and
 * a rounded sheet filling the rest. The sheet cross-fades on uiState, so a switch between Loading
 * and a content state animates instead of snapping. During the fade, ConfirmContent is drawn once
 * for each state involved. All values and callbacks arrive as parameters, and the function keeps
 * no state of its own.
 */
package app.auth2

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import ru.lordavel.lanrovex.R
import app.ui.ChatViewState

@Composable
internal fun ConfirmScreen(
    uiState: ChatViewState, phoneNumber: String, valid: Boolean,
    onResendClick: () -> Unit, onLoginClick: () -> Unit,
    code: String, timer: String, onCodeChanged: (String) -> Unit,
    incorrectCode: Boolean, codeAgainAllowed: Boolean,
    onConsentClick: (checkboxId: String) -> Unit
) {
    val appColors = LocalAppColors.current
    // The background is applied before statusBarsPadding, so the gradient extends under the status
    // bar while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(appColors.backgroundGradient))
            .statusBarsPadding()
    ) {
        // Decorative logo, so contentDescription is null and accessibility services skip it.
        Image(
            painter = painterResource(id = R.drawable.ic_auth_app_logo),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 32.dp)
                .align(Alignment.CenterHorizontally)
        )

        // Rounded sheet below the logo that switches between the form and the loading indicator
        Box(
            modifier = Modifier
                .padding(top = 32.dp)
                .weight(1f)
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(appColors.background)
                .navigationBarsPadding()
        ) {
            // The lambda uses state rather than uiState, so the outgoing layer keeps its old
            // layout while it fades out; weight(1f) on the parent gives the sheet all the height
            // left after the logo.
            Crossfade(targetState = uiState) { state ->
                ConfirmContent(
                    phoneNumber = phoneNumber,
                    valid = valid,
                    code = code,
                    onCodeChanged = onCodeChanged,
                    incorrectCode = incorrectCode,
                    codeAgainAllowed = codeAgainAllowed,
                    timer = timer,
                    onResendClick = onResendClick,
                    onLoginClick = onLoginClick,
                    onConsentClick = onConsentClick,
                    state = state
                )
            }
        }
    }
}
