/*
 * Draws the error dialog's card in Compose: a bold title from string resources, an optional
 * message in a tinted box, and a gradient close button that calls onDismiss. Colours come from
 * LocalChatColors inside ThemedContent, except the title colour and the gradient, which are fixed.
 * The message and handler default to none and a do-nothing action, so a bare call shows only the
 * title and a button that changes nothing.
 */
package app.error.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import app.ui.clickableWithRipple
import ru.lordavel.lanrovex.R
import ui.theme.ThemedContent

/**
 * This is the shared default handler, so the close button still takes clicks but does nothing.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() { }
}

@Composable
fun ErrorMessage(
    message : String? = null,
    onDismiss : () -> Unit = NoOpAction
) {
    ThemedContent {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(LocalChatColors.current.cardBackground, RoundedCornerShape(16.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(32.dp))

            Text(
                text = stringResource(R.string.dialog_http_error_title) ,
                color = Color(0xFF161E2F),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(16.dp))
            // Modifier order matters here. The bottom padding comes before the width fill and lies
            // outside the background. The 32.dp horizontal padding comes before background, so the
            // tinted box is inset 32.dp from each card edge. With a null message the box has no
            // content and no tint shows, but the 16.dp bottom gap before the button remains.
            Box(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .background(LocalChatColors.current.inputBackground, RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center
            ){
                message?.let {
                    Text(
                        it,
                        modifier = Modifier.padding(8.dp),
                        color = LocalChatColors.current.secondaryText,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }

            }

            // The button does not fill the width, so it is as wide as the close label plus its
            // 12.dp padding. The gradient is drawn first, then the click modifier takes onDismiss.
            Box(
                modifier = Modifier
                    .background(
                        Brush.horizontalGradient(listOf(Color(0xFF2AABEE), Color(0xFF229ED9))),
                        shape = RoundedCornerShape(8.dp),
                    )
                    .clickableWithRipple(onDismiss),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.close),
                    modifier = Modifier.padding(12.dp),
                    color = LocalChatColors.current.primaryButtonText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
