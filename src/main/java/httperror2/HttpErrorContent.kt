/*
 * Builds the error dialog's Compose content: a rounded card with a title, the error text in a
 * highlighted box, an explanatory message and a gradient action button. The error text is resolved
 * once from string resources and shared by the displayed box and the button callback, so the
 * caller receives the same text the user sees. Most colours come from LocalAppColors inside
 * ThemedContainer, while the title colour and the button gradient are fixed values.
 */
package httperror2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import app.ui.clickableWithRipple
import ru.lordavel.lanrovex.R
import app.theme.LocalAppColors
import ui.theme.ThemedContainer

/**
 * Both parameters have defaults, so it can be called with no arguments, and the default callback
 * IgnoreStringAction does nothing when the button is tapped.
 */
@Composable
fun showErrorContent(errorCode: String? = null, onCopy: (String) -> Unit = IgnoreStringAction) {

    // A non-null code is formatted into the error-code string resource, while null falls back to
    // the unknown-code string; an empty code is not null and still takes the first branch.
    val errorText = if (errorCode != null) {
        stringResource(R.string.dialog_http_error_error_code, errorCode)
    } else {
        stringResource(R.string.dialog_http_error_unknown_error_code)
    }

    ThemedContainer {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(LocalAppColors.current.background, RoundedCornerShape(16.dp))
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            Text(
                text = stringResource(R.string.dialog_http_error_title),
                color = Color(0xFF161E2F),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Horizontal padding comes before the background, so the surface-coloured box is inset
            // 32.dp from each side of the card rather than spanning its full width.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .background(LocalAppColors.current.surface, RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = errorText,
                    modifier = Modifier.padding(8.dp),
                    color = LocalAppColors.current.textPrimary,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.dialog_http_error_message),
                color = LocalAppColors.current.textSecondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Same inset as the code box, and because clickableWithRipple comes after the padding
            // and background, the tap area matches the inset gradient box.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .background(
                        Brush.horizontalGradient(listOf(Color(0xFF2AABEE), Color(0xFF229ED9))),
                        RoundedCornerShape(8.dp)
                    )
                    .clickableWithRipple {
                        // Passes the resolved errorText, not errorCode, so the callback gets the
                        // formatted message or the unknown-code message.
                        onCopy(errorText)
                    },
                contentAlignment = Alignment.Center
            ) {
                // The row's width is the icon plus the text plus 16 + 12 + 16 = 44.dp of spacers,
                // and the enclosing Box centres it.
                Row {
                    Spacer(modifier = Modifier.width(16.dp))
                    Image(
                        painter = painterResource(R.drawable.ic_telegram),
                        contentDescription = null,
                        modifier = Modifier.padding(vertical = 12.dp)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = stringResource(R.string.dialog_http_error_copy_and_send),
                        color = LocalAppColors.current.textOnAccent,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                }
            }
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
