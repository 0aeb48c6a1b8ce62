/*
 * Draws the chat history screen: a titled header with back and close actions above a body that
 * crossfades between the message list, an empty-state illustration and a full-screen progress
 * spinner, picked by the view state. The message list gets colors and text style from the Material
 * 3 theme and bottom padding for the navigation bar insets, while the header and background use
 * the app's own colors.
 */
package app.factory2

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatColors
import app.chat.ChatItem
import app.chat.ChatMessage
import app.theme.ChatTypography
import app.chat.MessagesSection
import app.ui.ChatViewState
import app.theme.ChatTheme
import app.theme.LocalAppColors
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ScreenContent as StateContainer
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

/**
 * Only the Content branch uses messageItemList and onFileClick. The other parameters reach the
 * header or pick the body.
 */
@Composable
fun showChatHistory(
    enabled: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    viewState: ChatViewState,
    messageItemList: List<ChatItem>,
    onFileClick: (ChatMessage) -> Unit
) {
    ChatTheme {
        // This has to wrap the content so that LocalWindowInsets.current, which is read further
        // down for the list padding, holds real inset values.
        ProvideWindowInsets {
            // Read once and given to both the Column background and the header, so the header
            // blends into the screen behind it.
            val backgroundColor = LocalAppColors.current.background
            Column(
                Modifier
                    .fillMaxSize()
                    .background(LocalAppColors.current.background)
            ) {
                TitledSection(
                    Modifier.fillMaxWidth(),
                    stringResource(R.string.chat_history_title),
                    enabled,
                    onBackClick = onBackClick,
                    onCloseClick = onCloseClick,
                    backgroundColor = backgroundColor
                )
                // When viewState changes, the old and new bodies fade into each other. Inside the
                // lambda, state is the value being drawn, which during a fade can still be the
                // previous one.
                Crossfade(viewState) { state ->
                    when (state) {
                        ChatViewState.Content -> {
                            // The fifteen scheme colors are passed by position, so their order has
                            // to match the parameter order of ChatColors.
                            MessagesSection(
                                ChatColors(
                                    MaterialTheme.colorScheme.primary,
                                    MaterialTheme.colorScheme.onPrimary,
                                    MaterialTheme.colorScheme.primaryContainer,
                                    MaterialTheme.colorScheme.onPrimaryContainer,
                                    MaterialTheme.colorScheme.secondary,
                                    MaterialTheme.colorScheme.onSecondary,
                                    MaterialTheme.colorScheme.secondaryContainer,
                                    MaterialTheme.colorScheme.onSecondaryContainer,
                                    MaterialTheme.colorScheme.background,
                                    MaterialTheme.colorScheme.onBackground,
                                    MaterialTheme.colorScheme.surface,
                                    MaterialTheme.colorScheme.onSurface,
                                    MaterialTheme.colorScheme.surfaceVariant,
                                    MaterialTheme.colorScheme.onSurfaceVariant,
                                    MaterialTheme.colorScheme.outline
                                ),
                                ChatTypography(MaterialTheme.typography.bodyMedium),
                                Modifier.fillMaxSize(),
                                rememberInsetsPaddingValues(
                                    LocalWindowInsets.current.navigationBars,
                                    applyStart = false,
                                    applyTop = false,
                                    applyEnd = false,
                                    applyBottom = true
                                ),
                                // The list always gets the screen's current state, not the animated one
                                viewState,
                                messageItemList,
                                onFileClick
                            )
                        }
                        // Any list held before stays unused here. The empty illustration is drawn
                        // inside the shared screen container.
                        ChatViewState.Empty -> {
                            StateContainer {
                                ChatHistoryEmptyState()
                            }
                        }
                        else -> {
                            // Every state other than Content and Empty lands here and shows a
                            // centered spinner over the whole body.
                            Box(
                                Modifier
                                    .fillMaxSize()
                                    .composed {
                                        // A click handler that does nothing and shows no ripple
                                        // takes every tap on the body, so taps during this state
                                        // trigger nothing underneath. The interaction source is
                                        // remembered inside composed so it stays the same across
                                        // recompositions.
                                        clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null,
                                            onClick = {}
                                        )
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator(color = LocalAppColors.current.primary)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Stacks the no-history image above a centered message, with a 16dp gap between them.
 */
@Composable
fun ChatHistoryEmptyState(modifier: Modifier = Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // A null content description marks the image as decorative for accessibility services, so
        // only the text below is announced.
        Image(painterResource(R.drawable.ic_no_chat_history), null)
        Spacer(Modifier.height(16.dp))
        // Horizontal padding keeps long translations off the screen edges, and center alignment
        // keeps wrapped lines balanced under the image.
        Text(
            stringResource(R.string.chat_no_history),
            Modifier.padding(horizontal = 16.dp),
            color = LocalAppColors.current.textSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis
        )
    }
}
