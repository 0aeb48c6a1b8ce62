/*
 * Holds the code screen's values and callbacks and, when invoked during composition, passes them
 * by position to CommercialAuthContent. The constructor order must therefore match that function's
 * parameter order, since no argument is named.
 */
package app.auth2

import androidx.compose.runtime.Composable

class ScreenContentLambda(
    private val title: String,
    private val showBackButton: Boolean,
    private val subtitle: String,
    private val onCodeChanged: (String) -> Unit,
    private val isEnabled: Boolean,
    private val isError: Boolean,
    private val code: String,
    private val onConfirm: () -> Unit,
    private val onResend: () -> Unit,
    private val onInputChanged: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        CommercialAuthContent(
            title,
            showBackButton,
            subtitle,
            onCodeChanged,
            isEnabled,
            isError,
            code,
            onConfirm,
            onResend,
            onInputChanged
        )
    }
}
