/*
 * Draws the update screen. UpdateScreen picks between a centred spinner and UpdateScreenContent,
 * crossfading when isLoading changes. The content shows two version strings above a button
 * labelled with the link that OpenLinkAction opens. When the screen is neither loading nor
 * requiring an update, only the themed background is drawn.
 */
package app.provider2

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding
import theme.GostelemedTheme
import theme.LocalAppColors

@Composable
fun UpdateScreen(
    isLoading: Boolean,
    isUpdateRequired: Boolean,
    minVersion: String?,
    latestVersion: String?,
    updateUrl: String?
) {
    GostelemedTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalAppColors.current.background)
        ) {
            // Crossfade is keyed on isLoading only, so a change to isUpdateRequired while not
            // loading switches the content without animating.
            Crossfade(targetState = isLoading) { loading ->
                if (loading) {
                    // The insets padding keeps the spinner centred within the area not covered by
                    // the system bars or the keyboard.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .statusBarsPadding()
                            .navigationBarsWithImePadding(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = LocalAppColors.current.primary)
                    }
                } else if (isUpdateRequired) {
                    // minVersion goes into the first text line and latestVersion into the second;
                    // null values render as empty text.
                    UpdateScreenContent(
                        title = minVersion,
                        message = latestVersion,
                        url = updateUrl
                    )
                }
            }
        }
    }
}

@Composable
fun UpdateScreenContent(title: String?, message: String?, url: String?) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsWithImePadding()
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(text = title.orEmpty())
        Text(text = message.orEmpty())
        // Because OpenLinkAction is a () -> Unit, it serves directly as onClick; a new instance is
        // built on each recomposition with the current url.
        Button(onClick = OpenLinkAction(context, url)) {
            Text(text = url.orEmpty())
        }
    }
}
