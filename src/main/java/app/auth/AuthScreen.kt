/*
 * Builds a phone-number sign-in screen out of stateless composables: the caller owns phoneNumber
 * and error and gets every edit and click back through callbacks. AuthScreen wraps AuthContent in
 * the app theme. AuthContent lays out the title, then either an error card or a subtitle, then the
 * phone field, two buttons and a consents paragraph with tappable links. The file-level regexes
 * serve two checks: PhoneNumberField uses them to drop edits that break the format, and
 * AuthContent uses them to decide whether the primary button is enabled.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ChatTheme
import app.theme.LocalAppColors
import app.theme.LocalChatTypography
import ui.theme.ThemedContainer
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import ru.lordavel.lanrovex.ui.theme.component.DecoratedTextField
import ru.lordavel.lanrovex.ui.theme.component.CardShape
import ru.lordavel.lanrovex.ui.theme.component.TextInputSize
import ru.lordavel.lanrovex.ui.theme.component.TextInputType
import ru.lordavel.lanrovex.ui.theme.component.SearchHighlighter

// Input starting with 7 is treated as a phone number of at most eleven digits,
// anything else as plain digits.
private val digitsRegex = Regex("[0-9]{0,30}")
/**
 * Eight to thirty digits: the length at which input that does not start with 7 becomes
 * submittable.
 */
private val longDigitsRegex = Regex("[0-9]{8,30}")
/**
 * matches() tests the whole string, so this means a 7 followed by up to thirty more digits; it
 * picks the phone branch in both checks.
 */
private val partialPhoneRegex = Regex("^[7][0-9]{0,30}")
/**
 * One to eleven characters in all, the 7 included; this is the most the phone branch accepts while
 * typing.
 */
private val shortPhoneRegex = Regex("^[7][0-9]{0,10}")
/**
 * Exactly eleven digits starting with 7; only this enables the button in the phone branch.
 */
private val fullPhoneRegex = Regex("^[7][0-9]{10}")

/**
 * Entry point that puts AuthContent inside ChatTheme and ThemedContainer, passing the caller's
 * callbacks through unchanged.
 */
@Composable
fun AuthScreen(
  viewState: ChatViewState,
  phoneNumber: String,
  onPhoneNumberTextChange: (String) -> Unit,
  error: AuthCommercialError,
  onEsiaLoginClick: () -> Unit,
  onActionClick: () -> Unit,
  onConsentClick: (String) -> Unit,
) {
  ChatTheme {
    ThemedContainer {
      AuthContent(
        phoneNumber,
        onPhoneNumberTextChange,
        error,
        onEsiaLoginClick,
        onActionClick,
        onConsentClick,
      )
    }
  }
}

/**
 * Holds no state of its own: the field shows only the phoneNumber passed in, so an edit appears
 * only after the caller stores the value sent to onPhoneNumberTextChange and recomposes.
 */
@Composable
internal fun AuthContent(
  phoneNumber: String,
  onPhoneNumberTextChange: (String) -> Unit,
  error: AuthCommercialError,
  onEsiaLoginClick: () -> Unit,
  onActionClick: () -> Unit,
  onConsentClick: (String) -> Unit,
) {
  // Examples: "7912345678" (ten digits) takes the phone branch and stays disabled, while
  // "79123456789" enables it. "1234567" is disabled and "12345678" enabled. An empty string fails
  // both patterns, so the button starts disabled.
  val buttonEnabled = if (phoneNumber.matches(partialPhoneRegex)) {
    phoneNumber.matches(fullPhoneRegex)
  } else {
    phoneNumber.matches(longDigitsRegex)
  }

  Column(
    modifier = Modifier
      .fillMaxSize()
      .verticalScroll(rememberScrollState())
  ) {
    Text(
      stringResource(R.string.auth_commercial_title),
      modifier = Modifier
        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
        .fillMaxWidth(),
      color = LocalAppColors.current.textPrimary,
      fontSize = 24.sp,
      fontWeight = FontWeight.SemiBold,
      textAlign = TextAlign.Start,
      lineHeight = 24.sp,
      overflow = TextOverflow.Ellipsis,
      maxLines = 2,
    )

    // When the error is visible, its card takes the subtitle's place rather than appearing beside
    // it.
    if (error.visible) {
      TwoLineTexts(
        modifier = Modifier.padding(top = 24.dp),
        title = error.title,
        description = error.description,
      )
    } else {
      Text(
        stringResource(R.string.auth_commercial_subtitle),
        modifier = Modifier
          .padding(start = 16.dp, top = 24.dp, end = 16.dp)
          .fillMaxWidth(),
        color = LocalAppColors.current.textPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Start,
        lineHeight = 20.sp,
        maxLines = 2,
      )
    }

    Text(
      stringResource(R.string.auth_commercial_input_phone_number_hint),
      modifier = Modifier
        .padding(start = 16.dp, top = 24.dp, end = 16.dp)
        .fillMaxWidth(),
      color = LocalAppColors.current.textSecondary,
      fontSize = 12.sp,
      fontWeight = FontWeight.Normal,
      textAlign = TextAlign.Start,
      lineHeight = 14.sp,
      maxLines = 1,
    )

    PhoneNumberField(
      modifier = Modifier.padding(top = 4.dp),
      phoneNumber = phoneNumber,
      onPhoneNumberTextChange = onPhoneNumberTextChange,
    )

    // Actions

    Button(
      modifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
      buttonType = ButtonStyle.PRIMARY,
      buttonSize = ButtonSize.M,
      buttonShape = ButtonShape.DEFAULT,
      enabled = buttonEnabled,
      text = stringResource(R.string.auth_commercial_apply),
      onClick = onActionClick,
    )

    // Not gated by buttonEnabled, so this login stays available whatever has been typed.
    Button(
      modifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 16.dp),
      buttonType = ButtonStyle.GHOST,
      buttonSize = ButtonSize.M,
      buttonShape = ButtonShape.DEFAULT,
      text = stringResource(R.string.auth_commercial_esia_login),
      onClick = onEsiaLoginClick,
    )

    // Consents
    Spacer(
      Modifier
        .composed { imePadding() }
        .height(16.dp)
        .weight(1f)
    )
    // Each snippet must appear word for word in consentsText for its link to attach to the right
    // span.
    val consentsText = stringResource(R.string.auth_consents_text)
    val agreement = stringResource(R.string.auth_consents_snippet_user_agreement)
    val pds = stringResource(R.string.auth_consents_snippet_personal_data)
    // Taps reach onConsentClick only where the result carries a string annotation.
    // LinkClickListener forwards the item of the first annotation at the tapped offset and ignores
    // taps anywhere else.
    val annotated = SearchHighlighter.highlightList(
      consentsText,
      listOf(
        agreement to "https://clinic.example/static/docs/user_agreement.pdf",
        pds to "https://clinic.example/static/docs/personal-data-consent.pdf",
      )
    )
    ClickableText(
      text = annotated,
      modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp),
      style = LocalChatTypography.current.body.copy(
        color = LocalAppColors.current.textSecondary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.sp,
        textAlign = TextAlign.Start,
        lineHeight = 16.sp,
      ),
      overflow = TextOverflow.Ellipsis,
      onClick = remember(annotated, onConsentClick) {
        // Keyed on both the text and the callback, so a new listener is built only when either one
        // changes and is reused on other recompositions.
        LinkClickListener(annotated, onConsentClick)
      },
    )
  }
}

/**
 * Error card. The outer 16dp padding is applied before clip and background, so it stays outside
 * the rounded card. The 12dp/8dp padding applied after them is inside it.
 */
@Composable
private fun TwoLineTexts(
  modifier: Modifier = Modifier,
  title: String,
  description: String,
) {
  Column(
    modifier = modifier
      .padding(start = 16.dp, end = 16.dp)
      .fillMaxWidth()
      .clip(RoundedCornerShape(8.dp))
      .background(LocalAppColors.current.cardBackground)
      .padding(horizontal = 12.dp, vertical = 8.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(
      text = title,
      modifier = Modifier.fillMaxWidth(),
      color = LocalAppColors.current.textPrimary,
      fontSize = 16.sp,
      fontWeight = FontWeight.Medium,
      textAlign = TextAlign.Start,
      lineHeight = 18.sp,
    )
    Text(
      text = description,
      modifier = Modifier.fillMaxWidth(),
      color = LocalAppColors.current.cardText,
      fontSize = 14.sp,
      fontWeight = FontWeight.Normal,
      textAlign = TextAlign.Start,
      lineHeight = 16.sp,
    )
  }
}

/**
 * Filters edits before they reach the caller: a rejected value is simply not forwarded, so the
 * field keeps showing the previous phoneNumber.
 */
@Composable
private fun PhoneNumberField(
  modifier: Modifier = Modifier,
  phoneNumber: String,
  onPhoneNumberTextChange: (String) -> Unit,
) {
  DecoratedTextField(
    modifier = modifier
      .fillMaxWidth()
      .padding(start = 16.dp, end = 16.dp),
    textInputSize = TextInputSize.M,
    textInputType = TextInputType.DEFAULT,
    textInputShape = CardShape.DEFAULT,
    value = phoneNumber,
    onValueChange = { value ->
      if (value.matches(partialPhoneRegex)) {
        // Example: "7" followed by eleven digits (twelve characters) matches the partial pattern
        // but not this one, so the extra digit is dropped.
        if (value.matches(shortPhoneRegex)) {
          onPhoneNumberTextChange(value)
        }
      } else {
        // Empty text matches here, so clearing the field is always allowed. Any non-digit, such as
        // a leading "+", or more than thirty digits fails both branches and is ignored.
        if (value.matches(digitsRegex)) {
          onPhoneNumberTextChange(value)
        }
      }
    },
    keyboardOptions = KeyboardOptions(
      keyboardType = KeyboardType.Phone,
      imeAction = ImeAction.Done,
    ),
  )
}
