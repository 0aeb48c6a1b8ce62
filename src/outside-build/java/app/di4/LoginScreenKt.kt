/*
 * Wraps LoginScreenContent in ThemedContainer.ThemedContent and ScreenScaffold.Content, passing
 * through all four callbacks and the showEsia flag unchanged. showEsia defaults to false when
 * callers omit it.
 */
package app.di4

import androidx.compose.runtime.Composable
import ui.screen.ScreenScaffold
import ui.theme.ThemedContainer

@Composable
fun LoginScreen(
    onLoginClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
    onLocalAuthClick: () -> Unit,
    onImageTap: () -> Unit,
    showEsia: Boolean = false
) {
    ThemedContainer.ThemedContent {
        ScreenScaffold.Content {
            LoginScreenContent(
                onLoginClick = onLoginClick,
                onUserAgreementClick = onUserAgreementClick,
                onLocalAuthClick = onLocalAuthClick,
                onImageTap = onImageTap,
                showEsia = showEsia
            )
        }
    }
}
