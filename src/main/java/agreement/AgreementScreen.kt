/*
 * Renders the agreement consent screen: AgreementScreen wraps the content in the app theme and
 * window-inset providers, and AgreementLinks builds a sentence whose document titles are tappable
 * links. The caller passes the current ChatViewState and the agreement list, and only the Success
 * state shows the content. A tap on a title hands that agreement's fileLink to onDocumentUrlClick,
 * and the button at the bottom calls onActionClick.
 */
package agreement

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import app.theme.LocalChatColors
import app.theme.LocalChatTypography
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.AgreementResponse
import ru.lordavel.lanrovex.ui.theme.component.StyledButton
import ui.theme.ThemedContent

@Composable
fun AgreementScreen(
    viewState: ChatViewState,
    agreements: List<AgreementResponse>,
    onDocumentUrlClick: (url: String) -> Unit,
    onActionClick: () -> Unit
) {
    ThemedContent {
        ProvideWindowInsets {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalChatColors.current.background)
                    // Pads the screen by the window insets
                    .composed {
                        // The positional flags are start, top, end and bottom, so only the bottom
                        // system-bar inset is applied here, with no extra padding.
                        padding(rememberInsetsPaddingValues(LocalWindowInsets.current.systemBars, false, false, false, true, 0.dp, 0.dp))
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Any state other than Success, such as Loading, renders nothing inside the
                // column, so the screen stays blank on the background colour; switches between
                // states fade.
                Crossfade(targetState = viewState) { state ->
                    if (state == ChatViewState.Success) {
                        AgreementLinks(
                            agreements = agreements,
                            onDocumentUrlClick = onDocumentUrlClick,
                            onActionClick = onActionClick
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun AgreementLinks(
    agreements: List<AgreementResponse>,
    onDocumentUrlClick: (url: String) -> Unit,
    onActionClick: () -> Unit
) {
    // Takes the colour as a parameter because LocalChatColors.current is read at the call site
    // inside the builder.
    val linkStyle = { accentColor: Color ->
        SpanStyle(color = accentColor)
    }

    val text = buildAnnotatedString {
        append(stringResource(R.string.moving_on_you_agree_to_the_documents))
        // index is the position in the full list, including entries skipped below, so the
        // separator is chosen by that position.
        val lastIndex = agreements.lastIndex
        agreements.forEachIndexed { index, agreement ->
            val title = agreement.title
            // Entries missing either a title or a fileLink are left out of the sentence entirely.
            if (title != null) {
                val url = agreement.fileLink
                if (url != null) {
                    append(
                        when (index) {
                            0 -> " "
                            lastIndex -> " и "
                            else -> ", "
                        }
                    )
                    // The style and the "url" annotation cover only the title, not the separator;
                    // the two pops close them in reverse order.
                    pushStyle(linkStyle(LocalChatColors.current.accent))
                    pushStringAnnotation("url", url)
                    append(title)
                    pop()
                    pop()
                }
            }
        }
    }
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // The weight fills the height left after the button, so the button stays at the bottom and
        // only the image and text scroll.
        Column(
            modifier = Modifier
                .weight(1f, true)
                .verticalScroll(rememberScrollState())
                // Pads the scrolling content by the window insets
                .composed {
                    // Only the top system-bar inset is applied here, while the outer column
                    // handles the bottom.
                    padding(rememberInsetsPaddingValues(LocalWindowInsets.current.systemBars, false, true, false, false, 0.dp, 0.dp))
                }
        ) {
            Image(
                painter = painterResource(R.drawable.ic_illustration_login),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 16.dp, top = 48.dp, end = 16.dp)
            )
            // A click looks up annotations spanning the tapped character offset and passes the
            // first one's item, the URL, on; taps outside any title find none and do nothing.
            ClickableText(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 16.dp),
                style = LocalChatTypography.current.body.copy(
                    color = LocalChatColors.current.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                ),
                onClick = { offset ->
                    text.getStringAnnotations(offset, offset)
                        .firstOrNull()?.let { annotation ->
                            onDocumentUrlClick(annotation.item)
                        }
                }
            )
        }
        // Sits outside the scrolling column, so it stays visible however long the text is.
        StyledButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentPadding = PaddingValues(
                start = 24.dp,
                top = 12.dp,
                end = 24.dp,
                bottom = 12.dp
            ),
            title = stringResource(R.string.unsigned_agreements_agree_action),
            onClick = onActionClick
        )
    }
}
