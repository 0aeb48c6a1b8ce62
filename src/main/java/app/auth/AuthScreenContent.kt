/*
 * Draws the sign-in screen: a gradient column with the app logo on top and a rounded panel below
 * that holds either the form or a loading spinner. Nothing is stored here; text, form and
 * callbacks pass unchanged to AuthContent, and only the ChatViewState value decides what the panel
 * shows.
 */
package app.auth

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import app.theme.LocalAppColors
import ru.lordavel.lanrovex.R
import app.ui.ChatViewState

/**
 * The caller owns text, so onTextChange results must be fed back into text for typed input to
 * appear.
 */
@Composable
fun AuthScreenContent(
    state: ChatViewState,
    text: String,
    onTextChange: (String) -> Unit,
    form: AuthCommercialError,
    onContinueClick: () -> Unit,
    onBackClick: () -> Unit,
    onGoogleLoginClick: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(LocalAppColors.current.backgroundGradient))
            // Keeps the logo clear of the status bar
            .composed {
                // composed lets the composable inset helper run inside a modifier chain; the flags
                // apply status bar padding to the top edge only.
                padding(
                    rememberInsetsPaddingValues(
                        LocalWindowInsets.current.statusBars, false, true, false, false, 0.dp, 0.dp
                    )
                )
            }
    ) {
        Image(
            painter = painterResource(R.drawable.ic_auth_app_logo),
            contentDescription = null,
            modifier = Modifier.padding(top = 32.dp).align(Alignment.CenterHorizontally),
        )
        // weight gives the panel all the height left after the logo; padding comes before clip so
        // the 32 dp gap stays outside the rounded, coloured shape.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 32.dp)
                .weight(1f, fill = true)
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(LocalAppColors.current.surface)
                // Keeps the form clear of the navigation bar
                .composed {
                    // The flags pad the start, end and bottom edges but not the top, since the
                    // panel sits below the logo.
                    padding(
                        rememberInsetsPaddingValues(
                            LocalWindowInsets.current.navigationBars, true, false, true, true, 0.dp, 0.dp
                        )
                    )
                }
        ) {
            // Any state other than Idle shows the spinner; a state change fades between the two,
            // and the branch reads current so the outgoing frame keeps its own content.
            Crossfade(targetState = state) { current ->
                if (current == ChatViewState.Idle) {
                    AuthContent(text, onTextChange, form, onContinueClick, onBackClick, onGoogleLoginClick)
                } else {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = LocalAppColors.current.primary)
                    }
                }
            }
        }
    }
}
