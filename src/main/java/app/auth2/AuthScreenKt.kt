/*
 * Renders the screen that confirms a phone number with a code. It shows a heading, a message about
 * the number, a four-cell digit input, a confirm button, a resend button with a countdown label,
 * and a consent paragraph with tappable snippets. CommercialAuthScreen wraps CommercialAuthContent
 * in the theme containers, and CommercialAuthContent places CodeInputField under a hint line. All
 * screen state comes in as parameters, and the only local state is the field's focus flag and
 * remembered regexes. Edits and taps are reported through callbacks, and the caller must pass the
 * new code, flags and timer text back in. The input filter accepts up to four digits, while the
 * confirm button needs exactly four.
 */
package app.auth2

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.ChatTheme
import app.theme.LocalChatColors
import app.theme.LocalChatTypography
import app.ui.ChatViewState
import ui.theme.ThemedContainer
import androidx.compose.ui.unit.sp
import ui.theme.ThemedContent
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import ru.lordavel.lanrovex.ui.theme.component.SearchHighlighter

/**
 * Wraps the content in ThemedContent and then ThemedContainer. It passes onCodeTextChange on as
 * onCodeChanged and onResendCodeClick on as onResendClick; the other values and callbacks keep
 * their names.
 */
@Composable
fun CommercialAuthScreen(viewState: ChatViewState, phoneNumber: String, valid: Boolean, onActionClick: () -> Unit, onResendCodeClick: () -> Unit, code: String, timer: String, onCodeTextChange: (String) -> Unit, incorrectCode: Boolean, codeAgainAllowed: Boolean, onConsentClick: (String) -> Unit) {
    ThemedContent {
        ThemedContainer {
            CommercialAuthContent(
                phoneNumber = phoneNumber,
                valid = valid,
                code = code,
                onCodeChanged = onCodeTextChange,
                incorrectCode = incorrectCode,
                codeAgainAllowed = codeAgainAllowed,
                timer = timer,
                onResendClick = onResendCodeClick,
                onActionClick = onActionClick,
                onConsentClick = onConsentClick
            )
        }
    }
}

/**
 * A controlled field: it draws only the value it is given and reports accepted edits through
 * onValueChange. The visible result is four fixed cells rather than the raw text, with a blinking
 * bar in the next empty cell while focused.
 */
@Composable
fun CodeInputField(modifier: Modifier = Modifier, value: String, onValueChange: (String) -> Unit, incorrect: Boolean) {
    // Remembered so the regex is built once rather than on every recomposition. Empty text and up
    // to four ASCII digits pass: "", "7" and "1234" match, while "12a" and "12345" do not.
    val inputRegex = remember { "[0-9]{0,4}".toRegex() }
    // Updated by onFocusChanged below and read per cell, so the blinking cursor appears only while
    // the field has focus.
    var isFocused by remember { mutableStateOf(false) }
    BasicTextField(
        value = value,
        onValueChange = { newValue ->
            if (inputRegex.matches(newValue)) {
                // A rejected edit is dropped with no callback, so the field keeps showing the
                // previous value. An accepted edit appears only once the caller feeds it back as
                // value.
                onValueChange.invoke(newValue)
            }
        },
        modifier = modifier.onFocusChanged { isFocused = it.isFocused },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
        maxLines = 1,
        cursorBrush = SolidColor(LocalChatColors.current.cursor),
        decorationBox = {
            // Every digit is drawn in its own cell; the inner text field itself is not shown
            Row(
                modifier = Modifier.height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Always four cells, matching the four-digit limit of the input filter.
                for (index in 0 until 4) {
                    val shape = RoundedCornerShape(4.dp)
                    val textColor = LocalChatColors.current.textPrimary
                    // Cells past the end of value get an empty string. For example, value "12"
                    // fills the cells as "1", "2", "" and "".
                    val char = value.getOrNull(index)?.toString() ?: ""
                    // Blinking cursor in the cell where the next digit goes
                    val cursorModifier = if (isFocused && value.length == index) {
                        // Only the cell whose index equals value.length gets the animation. Alpha
                        // runs from 0 to 1 over 500 ms and then reverses, so one blink takes a
                        // second. With four digits entered, no index equals the length, so no
                        // cursor is drawn.
                        val cursorAlpha = rememberInfiniteTransition().animateFloat(
                            initialValue = 0f,
                            targetValue = 1f,
                            animationSpec = infiniteRepeatable(tween(durationMillis = 500, easing = LinearEasing), RepeatMode.Reverse)
                        )
                        // Draws a vertical bar through the cell's centre from a quarter to three
                        // quarters of its height. In a 40 dp cell it spans from 10 dp to 30 dp at
                        // 16 dp across.
                        Modifier.drawBehind {
                            drawLine(
                                color = textColor,
                                start = Offset(size.width / 2, size.height / 4),
                                end = Offset(size.width / 2, size.height * 3 / 4),
                                strokeWidth = 1.dp.toPx(),
                                alpha = cursorAlpha.value
                            )
                        }
                    } else {
                        Modifier
                    }
                    // When the code is marked incorrect, every cell gets an error border and error
                    // background together. Otherwise cells get only the normal input background,
                    // with no border.
                    val borderModifier = if (incorrect) {
                        Modifier
                            .border(1.dp, LocalChatColors.current.error, shape)
                            .background(LocalChatColors.current.errorBackground)
                    } else {
                        Modifier.background(LocalChatColors.current.inputBackground)
                    }
                    // clip comes first, so the background and the cursor drawn afterwards stay
                    // inside the rounded 4 dp shape of the 32 by 40 dp cell.
                    Box(
                        modifier = Modifier.size(32.dp, 40.dp).clip(shape).then(borderModifier).then(cursorModifier),
                        contentAlignment = Alignment.Center
                    ) {
                        // The "tnum" font feature asks for tabular figures, so each digit takes
                        // the same width and sits evenly in its cell.
                        Text(
                            text = char,
                            modifier = Modifier,
                            color = textColor,
                            fontSize = 20.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 24.sp,
                            maxLines = 1,
                            style = LocalChatTypography.current.body.copy(fontWeight = FontWeight.SemiBold, fontFeatureSettings = "tnum")
                        )
                    }
                }
            }
        }
    )
}

/**
 * Lays out the whole screen in one vertically scrolling column. It branches on valid for the phone
 * message, on incorrectCode for the hint and cell styling, and on codeAgainAllowed for the resend
 * label.
 */
@Composable
fun CommercialAuthContent(phoneNumber: String, valid: Boolean, code: String, onCodeChanged: (String) -> Unit, incorrectCode: Boolean, codeAgainAllowed: Boolean, timer: String, onResendClick: () -> Unit, onActionClick: () -> Unit, onConsentClick: (String) -> Unit) {
    // Read here during composition because the dial click handler below runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
    ) {
        Text(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
            text = stringResource(R.string.auth_commercial_title),
            color = ChatTheme.colors.textHeading,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp,
            maxLines = 2
        )
        // A valid number shows a subtitle with phoneNumber formatted into it. An invalid one shows
        // an error block whose description holds a tappable number.
        if (valid) {
            Text(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 24.dp, end = 16.dp),
                text = stringResource(R.string.auth_commercial_confirm_subtitle, phoneNumber),
                color = ChatTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                maxLines = 2
            )
        } else {
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(ChatTheme.colors.errorBackground)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This heading is a fixed string in the code, unlike the other texts, which come
                // from resources.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = "Неподдерживаемый номер",
                    color = ChatTheme.colors.textError,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Start,
                    lineHeight = 18.sp,
                    maxLines = 2
                )
                val phoneDescriptionPart = stringResource(R.string.auth_commercial_confirm_invalid_phone_number_description_snippet)
                // Strips spaces and dashes so the snippet can serve as a dialable number. For
                // example, "8 800 100-20-30" becomes "88001002030".
                val phone = phoneDescriptionPart.replace(" ", "").replace("-", "")
                val text = SearchHighlighter.highlightAll(
                    stringResource(R.string.auth_commercial_confirm_invalid_phone_number_description),
                    phoneDescriptionPart to phone,
                    tag = "phone"
                )
                // The click handler looks up a "phone" annotation at the tapped character and, if
                // one is there, opens the dialer with a tel: URI built from the annotation's item.
                // Taps elsewhere do nothing.
                ClickableText(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    style = ChatTheme.typography.body.copy(
                        color = ChatTheme.colors.textSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start,
                        lineHeight = 16.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    onClick = { offset ->
                        text.getStringAnnotations("phone", offset, offset).firstOrNull()?.let { annotation ->
                            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + annotation.item)))
                        }
                    }
                )
            }
        }
        // The hint and its colour switch together: the error text in the error colour when the
        // code is incorrect, or the input hint in the secondary colour otherwise.
        val (codeInputDescription, codeInputDescriptionColor) = if (incorrectCode) {
            stringResource(R.string.auth_commercial_confirm_invalid_code) to ChatTheme.colors.textError
        } else {
            stringResource(R.string.auth_commercial_confirm_code_input_hint) to ChatTheme.colors.textSecondary
        }
        Text(
            modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp).fillMaxWidth(),
            text = codeInputDescription,
            color = codeInputDescriptionColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 14.sp,
            maxLines = 1
        )
        CodeInputField(
            modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp).fillMaxWidth(),
            value = code,
            onValueChange = onCodeChanged,
            incorrect = incorrectCode
        )
        // Unlike the field's filter, this needs exactly four digits. "123" leaves the confirm
        // button disabled, while "1234" enables it.
        val codeRegex = remember { "[0-9]{4}".toRegex() }
        Button(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
            text = stringResource(R.string.auth_commercial_confirm_action),
            buttonType = ButtonStyle.PRIMARY,
            buttonShape = ButtonShape.DEFAULT,
            buttonSize = ButtonSize.M,
            enabled = codeRegex.matches(code),
            onClick = onActionClick
        )
        // While resending is blocked, the label embeds the caller's timer string and the button is
        // disabled. Once codeAgainAllowed turns true, the plain label shows and taps reach
        // onResendClick.
        val resendText = if (codeAgainAllowed) {
            stringResource(R.string.auth_commercial_confirm_resend)
        } else {
            stringResource(R.string.auth_commercial_confirm_resend_timer, timer)
        }
        Button(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
            text = resendText,
            buttonType = ButtonStyle.GHOST,
            buttonShape = ButtonShape.DEFAULT,
            buttonSize = ButtonSize.M,
            enabled = codeAgainAllowed,
            onClick = onResendClick
        )
        // Adds the on-screen keyboard's inset as padding on top of the 16 dp height, keeping the
        // consent text from sitting under the keyboard.
        Spacer(modifier = Modifier.imePadding().height(16.dp).weight(1f))
        val fullTextWithoutLink = stringResource(R.string.auth_consents_text)
        // Each pair links a snippet of the consent text to a target string. The snippets come from
        // resources, so they must occur in the consent text for highlighting to find them.
        val linkStrings = listOf(
            stringResource(R.string.auth_consents_snippet_user_agreement) to
                "https://portal.example/static/service/user_agreement.pdf",
            stringResource(R.string.auth_consents_snippet_personal_data) to
                "https://portal.example/static/service/personal-data-consent.pdf"
        )
        val consentText = SearchHighlighter.highlightList(fullTextWithoutLink, linkStrings)
        // The consent click handler passes no tag filter, so any annotation at the tapped offset
        // counts. The first one found goes to onConsentClick as its item string, and a tap outside
        // every annotation does nothing.
        ClickableText(
            text = consentText,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            style = ChatTheme.typography.body.copy(
                color = ChatTheme.colors.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp
            ),
            overflow = TextOverflow.Ellipsis,
            onClick = { offset ->
                consentText.getStringAnnotations(offset, offset).firstOrNull()?.let { annotation ->
                    onConsentClick.invoke(annotation.item)
                }
            }
        )
    }
}
