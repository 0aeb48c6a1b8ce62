/*
 * Composables for the KTG search flow. showExaminationDialog wraps KtgInstructionsContent in
 * ThemedContent and renames its callbacks. examinationButton draws a themed, full-width button.
 */
package ui.ktg.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LocalChatColors
import ui.theme.ThemedContent
import ui.theme.ThemedContent

@Composable
fun showExaminationDialog(
    onCloseClick : () -> Unit,
    onBackClick : () -> Unit,
    goToExaminationScreen : () -> Unit,
    showProgress: Boolean,
) {
    // The continue button goes to the examination and is enabled once a device is found.
    ThemedContent {
        // The callbacks map as follows: goToExaminationScreen is passed as onRetry, onCloseClick
        // as onNext, and onBackClick as onNavigateBack.
        KtgInstructionsContent(
            onRetry = goToExaminationScreen,
            showProgress = showProgress,
            onNavigateBack = onBackClick,
            onNext = onCloseClick
        )
    }
}

@Composable
fun examinationButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    val colors = LocalChatColors.current

    // The button fills the width, then pads 16.dp inside it on every side. Colours come from
    // LocalChatColors and the label from SearchComposables.continueButtonContent, so callers set
    // only the click handler, modifier and enabled state.
    Button(
        onClick = { onClick() },
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colors.primaryButton,
            contentColor = colors.primaryButtonText
        ),
        content = SearchComposables.continueButtonContent
    )
}
