/*
 * Compose UI for the forced-update screen. UpdateScreen draws the themed container and shows the
 * content only once loading has finished and an update is required, so the box stays empty while
 * loading or when no update is needed. UpdateScreenContent stacks a title, an illustration, a
 * message and a button in a centered, scrollable column kept clear of the system bars. The
 * button's click is an OpenLinkAction built from the current context and updateUrl.
 */
package app.provider2

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.StyledButton
import ui.theme.ThemedContainer

@Composable
fun UpdateScreen(
    isLoading: Boolean,
    isUpdateRequired: Boolean,
    minVersion: String?,
    latestVersion: String?,
    updateUrl: String?
) {
    ThemedContainer {
        Box {
            if (!isLoading && isUpdateRequired) {
                UpdateScreenContent(minVersion, latestVersion, updateUrl)
            }
        }
    }
}

@Composable
fun UpdateScreenContent(minVersion: String?, currentVersion: String?, updateUrl: String?) {
    // The context is captured here so it can be handed to the button's OpenLinkAction.
    val context: Context = LocalContext.current
    val chatColors = LocalChatColors.current

    // With verticalScroll, the centered content can still be reached on short screens. The
    // status-bar and navigation-bar paddings keep it out from under the system bars.
    Column(
        modifier = Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .composed { statusBarsPadding() }
            .composed { navigationBarsPadding() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The text colors come from the LocalChatColors theme values. Ellipsis overflow trims text
        // that would otherwise run past its padded width.
        Text(
            "Обновите приложение",
            color = chatColors.textPrimary,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis
        )

        // The illustration is decorative, so its contentDescription is null and accessibility
        // services skip it.
        Image(
            painter = painterResource(id = R.drawable.ic_illustration_update),
            contentDescription = null,
            modifier = Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp).align(Alignment.CenterHorizontally)
        )

        // When minVersion is non-null, its value is shown as the message; otherwise the fixed
        // explanation is shown.
        Text(
            minVersion ?: "К сожалению, старая версия больше не работает",
            color = chatColors.textSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis
            )

        // A null updateUrl gives the button the fixed default label. The click opens updateUrl.
        StyledButton(
            title = updateUrl ?: "Обновить",
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 32.dp, end = 16.dp),
            onClick = OpenLinkAction(context, updateUrl)
        )
    }
}
