/*
 * Draws a login screen with a back icon, labelled email and password fields, an animated error box
 * and a submit button. The login and password text belongs to the caller. Each edit goes out
 * through a callback, and the field only changes once the caller passes the new value back in. The
 * only state kept here is whether the password is shown, held with remember inside LoginFields.
 * WrongCredentialsMessage appears only while state equals ChatViewState.Error, and the button
 * calls onSubmit directly.
 */
package app.auth3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.ChatViewState
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import app.theme.LocalChatTypography
import ru.lordavel.lanrovex.R
import app.theme.LocalAppColors
import ui.theme.ThemedContainer
import ui.theme.ThemedContent
import ru.lordavel.lanrovex.ui.theme.component.BackIcon
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

/**
 * Every parameter has a default, so a bare LoginScreen() draws empty fields and a hidden error,
 * and its callbacks ignore all input.
 */
@Composable
fun LoginScreen(
    onBack: () -> Unit = DefaultVoidAction,
    login: String = "",
    onLoginChanged: (String) -> Unit = DefaultLoginInputHandler,
    password: String = "",
    onPasswordChanged: (String) -> Unit = DefaultPasswordInputHandler,
    state: ChatViewState = ChatViewState.Default,
    onSubmit: () -> Unit = DefaultClickAction,
) {
    ThemedContainer {
        ThemedContent {
          Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            // The click area is the icon's own bounds, and tapping it calls onBack.
            BackIcon(modifier = Modifier.clickable(onClick = onBack))
            Spacer(modifier = Modifier.height(16.dp))
            // LoginFields has no layout container of its own, so its labels and fields stack
            // straight into this Column.
            LoginFields(
                login = login,
                onLoginInput = onLoginChanged,
                password = password,
                onPasswordInput = onPasswordChanged,
            )
            // The message animates in when state becomes ChatViewState.Error and animates out for
            // any other state.
            AnimatedVisibility(visible = state == ChatViewState.Error) { WrongCredentialsMessage() }
            // The click goes straight to onSubmit, and nothing here checks that login or password
            // are filled in.
            Button(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                buttonType = ButtonStyle.PRIMARY,
                buttonSize = ButtonSize.M,
                buttonShape = ButtonShape.DEFAULT,
                text = stringResource(R.string.auth_commercial_apply),
                onClick = onSubmit,
            )
          }
        }
    }
}

/**
 * Both fields are controlled: value comes from the parameters, and every change is only reported
 * through onLoginInput or onPasswordInput.
 */
@Composable
fun LoginFields(
    login: String,
    onLoginInput: (String) -> Unit,
    password: String,
    onPasswordInput: (String) -> Unit,
) {

    Text(
        stringResource(R.string.auth_mail),
        color = LocalAppColors.current.textSecondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
    )
    Spacer(modifier = Modifier.height(4.dp))
    // maxLines = 1 limits the field to one visible line; singleLine is left at its default.
    BasicTextField(
        value = login,
        onValueChange = onLoginInput,
        modifier = Modifier.fillMaxWidth(),
        textStyle = LocalChatTypography.current.body.copy(
            color = LocalAppColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 16.sp,
        ),
        maxLines = 1,
        cursorBrush = SolidColor(LocalAppColors.current.cursor),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LocalAppColors.current.fieldBackground, RoundedCornerShape(8.dp))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) {
                // The hint shows only while login is empty. It sits in the same Box as
                // innerTextField, so the cursor and the text are drawn over it.
                if (login.isEmpty()) {
                    Text(
                        stringResource(R.string.auth_mail_hint),
                        color = LocalAppColors.current.textSecondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Start,
                        lineHeight = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // BasicTextField's decorationBox must call innerTextField exactly once, or the
                // editable text and cursor never appear.
                innerTextField()
            }
        },
    )
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        stringResource(R.string.auth_pass),
        color = LocalAppColors.current.textSecondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
    )
    Spacer(modifier = Modifier.height(4.dp))
    // The state is remember, not rememberSaveable, so the password is hidden again whenever
    // LoginFields re-enters composition or its state is rebuilt.
    var passVisible by remember { mutableStateOf(false) }
    // The icon follows passVisible: the open-eye drawable while the text is shown and the crossed
    // one while it is masked.
    val eyeIcon = if (passVisible) R.drawable.ic_password_eye_visible else R.drawable.ic_password_eye_invisible
    // The masking changes only what is displayed; onPasswordInput still receives the plain text.
    BasicTextField(
        value = password,
        onValueChange = onPasswordInput,
        modifier = Modifier.fillMaxWidth(),
        textStyle = LocalChatTypography.current.body.copy(
            color = LocalAppColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 16.sp,
        ),
        maxLines = 1,
        visualTransformation = if (passVisible) VisualTransformation.None else PasswordVisualTransformation(),
        cursorBrush = SolidColor(LocalAppColors.current.cursor),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LocalAppColors.current.fieldBackground, RoundedCornerShape(8.dp))
                    .padding(horizontal = 16.dp, vertical = 7.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The password hint follows the same rule as the login hint: it appears only for
                // an empty value and is drawn beneath innerTextField.
                if (password.isEmpty()) {
                    Text(
                        stringResource(R.string.auth_pass_hint),
                        color = LocalAppColors.current.textSecondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Start,
                        lineHeight = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The eye Box is emitted after innerTextField, so it is drawn on top at the
                // field's end and gets taps there before the text field does.
                innerTextField()
                // Eye icon toggling password visibility
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable { passVisible = !passVisible }
                        .padding(6.dp)
                        .align(Alignment.CenterEnd),
                    contentAlignment = Alignment.Center,
                ) {
                    // With contentDescription set to null, accessibility services treat the icon
                    // as decorative.
                    Image(
                        painterResource(eyeIcon),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(LocalAppColors.current.icon),
                    )
                }
            }
        },
    )
}


/**
 * Takes no parameters and always shows the same two string resources. LoginScreen controls when it
 * appears.
 */
@Composable
fun WrongCredentialsMessage() {
    // The background sits on the Column with no padding, so it fills the full width, and each Text
    // adds its own 12dp horizontal inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalAppColors.current.errorBackground, RoundedCornerShape(8.dp)),
    ) {
        // The Column has no vertical padding, so the 8dp spacers at the top, middle and bottom
        // keep the text off the rounded background's edges.
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            stringResource(R.string.auth_wrong_log_or_pass),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            color = LocalAppColors.current.errorTitle,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            stringResource(R.string.auth_check_data_correct),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            color = LocalAppColors.current.errorDescription,
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
        )
        Spacer(modifier = Modifier.height(8.dp))
    }
}
