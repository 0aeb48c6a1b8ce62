/*
 * Draws a chat screen's message list and input row with Jetpack Compose. MessagesSection turns
 * each ChatItem into one LazyColumn row, routing date items, notices, file messages and plain
 * messages to the four item composables below. It scrolls to the newest item when the item count
 * changes, and again once the keyboard has finished opening. ChatInput holds no state: the caller
 * owns the text and gets edits, send taps and attach taps through callbacks.
 */
package app.chat

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ChatTypography
import app.theme.noRippleClickable
import app.ui.ChatViewState
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsWithImePadding
import ru.lordavel.lanrovex.R
import java.text.SimpleDateFormat

/**
 * Lays out an attach icon, a text field and a send icon in one row. The colors and typography
 * defaults read the surrounding ChatLocals values, so leaving them out keeps whatever is already
 * provided.
 */
@Composable
fun ChatInput(
    modifier: Modifier,
    inputValue: String,
    onInputValueChange: (String) -> Unit,
    onSendClick: () -> Unit,
    onAttachFileClick: () -> Unit,
    colors: ChatColors =  ChatLocals.colors.current,
    typography: ChatTypography =  ChatLocals.typography.current,
) {
    ChatLocals.Provider(colors = colors, typography = typography) {
        // navigationBarsWithImePadding pads the bottom for the navigation bar and any open
        // keyboard, so the row stays above the keyboard.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .navigationBarsWithImePadding()
                .padding(top = 4.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Padding, then clip and click, then padding again makes the tappable circle 6dp wider
            // than the icon on each side, with a 2dp gap outside it; the send icon uses the same
            // layout.
            Image(
                painter = painterResource(R.drawable.ic_chat_attach),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 2.dp)
                    .clip(CircleShape)
                    .noRippleClickable(onAttachFileClick)
                    .padding(6.dp),
                colorFilter = ColorFilter.tint(ChatLocals.colors.current.iconMonochrome20)
            )
            // The field is controlled: it shows inputValue, so typed text appears only after the
            // caller stores the string from onInputValueChange and passes it back. weight(1f)
            // takes all the width left between the icons, and beyond four lines the text scrolls.
            BasicTextField(
                value = inputValue,
                onValueChange = onInputValueChange,
                modifier = Modifier.weight(1f),
                textStyle = ChatLocals.typography.current.body.copy(
                    color = ChatLocals.colors.current.textMain,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 20.sp
                ),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = KeyboardType.Text
                ),
                maxLines = 4,
                cursorBrush = SolidColor(ChatLocals.colors.current.rootMain),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        innerTextField()
                    }
                }
            )
            Image(
                painter = painterResource(R.drawable.ic_chat_send),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 2.dp)
                    .clip(CircleShape)
                    .noRippleClickable(onSendClick)
                    .padding(6.dp),
                colorFilter = ColorFilter.tint(ChatLocals.colors.current.iconMain)
            )
        }
    }

}

/**
 * Draws the conversation and keeps it scrolled to the last item; the LazyColumn and both scroll
 * effects share one list state.
 */
@Composable
fun MessagesSection(
    colors: ChatColors = ChatLocals.colors.current,
    typography: ChatTypography = ChatLocals.typography.current,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    viewState: ChatViewState,
    list: List<ChatItem>,
    onFileClick: (ChatMessage) -> Unit
) {
    val ime = LocalWindowInsets.current.ime
    val listState = rememberLazyListState()
    // True once the keyboard has finished appearing
    val isVisible = remember {
        // Wrapping derivedStateOf in remember means the effect below restarts only when the
        // combined boolean flips, not on every frame of the keyboard animation.
        derivedStateOf {
            !ime.animationInProgress && ime.isVisible
        }
    }

    // Each change in item count restarts this effect: growing from 5 to 6 items scrolls to index 5
    // at offset 0. An empty list is skipped because lastIndex would be -1, and a scroll already
    // running, such as a user drag, is left alone.
    LaunchedEffect(list.size) {
        if (list.isNotEmpty() && !listState.isScrollInProgress) {
            listState.animateScrollToItem(list.lastIndex, 0)
        }
    }

    // Reruns whenever the settled visibility flips, but only the change to true scrolls, so
    // closing the keyboard keeps the current position.
    LaunchedEffect(isVisible.value) {
        list.ScrollWhenVisible(listState, isVisible)
    }

    ChatLocals.Provider(colors = colors, typography = typography) {
        Box(modifier = modifier) {
            Crossfade(targetState = viewState) {
                LazyColumn(
                    state = listState,
                    contentPadding = contentPadding
                ) {
                    // The when is a statement, so any other ChatItem subtype draws nothing. A
                    // non-null fileId makes a message a file button even if it also has text.
                    items(list) { item ->
                        when (item) {
                            is ChatDateItem -> SectionHeader(section = item)
                            is ChatNotice -> MessageItem(item = item)
                            is ChatMessage -> if (item.fileId != null) {
                                ActionButton(message = item, onClick = onFileClick)
                            } else {
                                MessageBubble(message = item)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a centered notice chip; a SECTION notice, or one with null text, draws nothing.
 */
@Composable
fun MessageItem(
    modifier: Modifier = Modifier.Companion,
    item: ChatNotice
) {
    if (item.type == ChatItemType.SECTION) return
    val text = item.text ?: return

    // HIGHLIGHTED uses the alarm colors, and every other type uses the muted monochrome pair.
    val (textColor, backgroundColor) = when (item.type) {
        ChatItemType.HIGHLIGHTED ->
            ChatLocals.colors.current.textServiceAlarm to ChatLocals.colors.current.lightServiceAlarm
        else ->
            ChatLocals.colors.current.textMonochrome80 to ChatLocals.colors.current.rootMonochrome5
    }
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(backgroundColor)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Draws a centered date title, cut to one line with an ellipsis.
 */
@Composable
fun SectionHeader(
    modifier: Modifier = Modifier,
    section: ChatDateItem
) {
    Text(
        text = section.title,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        color = ChatLocals.colors.current.textMonochrome80,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        lineHeight = 16.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Draws a tappable bubble for a file message; the tap hands back the whole message, so the caller
 * can read fileId or any other field.
 */
@Composable
fun ActionButton(modifier: Modifier = Modifier, message: ChatMessage, onClick: (ChatMessage) -> Unit) {


    // Unsent messages fade to half opacity, and changes to the sent state animate.
    val alpha by animateFloatAsState(
        when (message.isSent) {
            true -> 1f
            false -> 0.5f
        }
    )

    // Own files sit at the end in the outgoing color, and the rest sit at the start in the
    // incoming color.
    val (alignment, backgroundColor) = when (message.isOwnMessage) {
        true -> Alignment.CenterEnd to ChatLocals.colors.current.lightMain
        else -> Alignment.CenterStart to ChatLocals.colors.current.lightServiceSuccess
    }
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentAlignment = alignment
    ) {
        // clickable sits after clip and background but before the inner padding, so the whole
        // rounded bubble, padding included, takes taps, and the press effect stays inside the
        // corners.
        Row(
            modifier = Modifier
                .alpha(alpha)
                .clip(RoundedCornerShape(16.dp))
                .background(backgroundColor)
                .clickable(onClick = { onClick(message) })
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Falls back from fileName to text to an empty string, so a message with neither still
            // shows an empty bubble.
            Text(
                message.fileName ?: message.text ?: "",
                color = ChatLocals.colors.current.textMain,
                modifier = Modifier.padding(2.dp)
            )
        }
    }
}

/**
 * Draws a text bubble with its time below, placed and colored like ActionButton: own messages at
 * the end, others at the start, unsent ones at half opacity.
 */
@Composable
fun MessageBubble(
    modifier: Modifier = Modifier,
    message: ChatMessage
) {
    val alpha by animateFloatAsState(if (message.isSent) 1f else 0.5f)
    // Created once per bubble and kept across recompositions. It uses the default locale and time
    // zone and gives a 24-hour time such as 14:05, or an empty line when date is null.
    val timeFormat = remember { SimpleDateFormat("HH:mm") }
    val time = message.date?.let { timeFormat.format(it) } ?: ""

    val (alignment, backgroundColor) = when (message.isOwnMessage) {
        true -> Alignment.CenterEnd to ChatLocals.colors.current.lightMain
        else -> Alignment.CenterStart to ChatLocals.colors.current.lightServiceSuccess
    }
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentAlignment = alignment
    ) {
        Column(
            modifier = Modifier
                .alpha(alpha)
                .clip(RoundedCornerShape(16.dp))
                .background(backgroundColor)
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp)
        ) {

            Text(
                text = message.text ?: "",
                color = ChatLocals.colors.current.textMain,
                style = ChatLocals.typography.current.body,
            )
            Text(
                text = time,
                color = ChatLocals.colors.current.textMonochrome80,
                fontSize = 12.sp
            )
        }
    }
}
