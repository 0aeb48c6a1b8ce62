/*
 * Holds the text lambdas that MonitoringDialog passes as Surface content for its two buttons and
 * for the overlay that carries the sign-up border. Each is a stored composable lambda, so the same
 * instance is handed to Surface on every recomposition.
 */
package app.monitoring3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R

object DialogComposables {
    val signUpButton = @Composable {
        Text(
            stringResource(R.string.monitoring_dialog_sign_up),
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            color = LocalChatColors.current.onSecondary,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Shows the sign-up label in a transparent colour, so nothing is visible. It only gives the
     * border overlay a height that follows the label's text size, with more vertical padding than
     * signUpButton.
     */
    val signUpLink = @Composable {
        Text(
            stringResource(R.string.monitoring_dialog_sign_up),
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            color = Color.Transparent,
            textAlign = TextAlign.Center,
        )
    }

    val laterButton = @Composable {
        Text(
            stringResource(R.string.monitoring_dialog_later),
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            color = LocalChatColors.current.onAccent,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}
