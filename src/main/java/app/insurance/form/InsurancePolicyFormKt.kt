/*
 * Draws the add-policy form. PolicyFormContent applies the app theme and window insets, then hands
 * everything to InsuranceFieldsSection, which stacks four labelled single-line inputs, an optional
 * error card and a submit button in one scrolling column. The inputs hold no text state of their
 * own: each shows a value read from AddPolicyRequest and reports every keystroke as a
 * field-and-text pair through onFieldEdited. The caller must therefore pass back an updated
 * request for the text to change. The submit button's enabled flag comes from isSubmitEnabled, and
 * its click goes to onSubmit.
 */
package app.insurance.form

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalAppColors
import app.theme.LocalAppTypography
import ui.theme.ThemedContainer as AppTheme
import com.google.accompanist.insets.ProvideWindowInsets
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.AddPolicyRequest
import ru.lordavel.lanrovex.ui.theme.component.PrimaryButton

/**
 * Screen entry point. ProvideWindowInsets wraps the Column so that imeAndNavigationBarsPadding,
 * which reads LocalWindowInsets, sees the live keyboard and navigation-bar sizes. fillMaxSize
 * gives the section a bounded height to share out with its weight. viewState is used here only to
 * decide whether the error card appears.
 */
@Composable
fun PolicyFormContent(
    enabled: Boolean,
    onSubmit: () -> Unit = {},
    onCancel: () -> Unit = {},
    viewState: AddPolicyState,
    onFieldEdited: (Pair<AddPolicyField, String>) -> Unit = {},
    inputFieldsValues: AddPolicyRequest,
    isSubmitEnabled: Boolean = true,
    onRetry: () -> Unit = {},
) {
    AppTheme {
        ProvideWindowInsets {
            Column(modifier = Modifier.fillMaxSize().imeAndNavigationBarsPadding()) {
                InsuranceFieldsSection(
                    onFieldEdited = onFieldEdited,
                    request = inputFieldsValues,
                    enabled = isSubmitEnabled,
                    onSubmit = onSubmit,
                    state = viewState
                )
            }
        }
    }
}

/**
 * Controlled text field: it displays value as given and forwards each edit as field paired with
 * the new text. For example, typing "A" into an empty LAST_NAME field calls
 * onFieldEdited(LAST_NAME to "A"), and "A" appears only once the caller recomposes with that
 * value. labelRes is rendered as the placeholder, which is visible while the value is empty.
 */
@Composable
fun PolicyInputField(
    @StringRes labelRes: Int,
    keyboardType: KeyboardType = KeyboardType.Text,
    onFieldEdited: (Pair<AddPolicyField, String>) -> Unit = {},
    field: AddPolicyField,
    value: String,
    imeAction: ImeAction = ImeAction.Next,
    focusManager: FocusManager,
) {
    val textValue = value
    val colors = LocalAppColors.current
    // Only the Done action gets a handler, which clears focus without forcing it so the keyboard
    // can close; Next keeps Compose's default handling. singleLine keeps the field to one line, so
    // the keyboard shows the action key rather than a newline key.
    TextField(
        value = textValue,
        onValueChange = { newValue -> onFieldEdited(field to newValue) },
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)),
        textStyle = LocalAppTypography.current.body.copy(
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        ),
        placeholder = {
            Text(
                text = stringResource(id = labelRes),
                color = LocalAppColors.current.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus(false) }),
        singleLine = true,
        // Borderless field: the indicator lines are hidden and the rounded clip shapes the background
        colors = TextFieldDefaults.textFieldColors(
            textColor = colors.inputText,
            backgroundColor = colors.inputBackground,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            placeholderColor = colors.inputPlaceholder
        )
    )
}

/**
 * Heading placed above each input; the input's own hint appears separately as its placeholder.
 */
@Composable
fun FieldLabel(@StringRes textRes: Int) {
    Text(
        text = stringResource(id = textRes),
        color = LocalAppColors.current.text,
        fontWeight = FontWeight.Medium
    )
}

/**
 * Needs ColumnScope for weight(1f), which makes this column take the height left in the parent and
 * scroll inside it. The fields therefore stay reachable when the keyboard padding shrinks the
 * space. The request's nullable fields are shown as empty strings through orEmpty.
 */
@Composable
fun ColumnScope.InsuranceFieldsSection(
    onFieldEdited: (Pair<AddPolicyField, String>) -> Unit = {},
    request: AddPolicyRequest,
    enabled: Boolean,
    onSubmit: () -> Unit = {},
    state: AddPolicyState
) {
    Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            // One focus manager is shared by all four fields, so Done on the last field drops
            // focus from the form as a whole.
            val focusManager = LocalFocusManager.current
            Spacer(modifier = Modifier.height(16.dp))

            FieldLabel(R.string.insurance_policy_number)
            Spacer(modifier = Modifier.height(8.dp))
            PolicyInputField(
                labelRes = R.string.insurance_policy_number_hint,
                onFieldEdited = onFieldEdited,
                field = AddPolicyField.POLICY_NUMBER,
                value = request.policyId.orEmpty(),
                focusManager = focusManager
            )

            Spacer(modifier = Modifier.height(24.dp))
            FieldLabel(R.string.insurance_last_name)
            Spacer(modifier = Modifier.height(8.dp))
            PolicyInputField(
                labelRes = R.string.insurance_last_name_hint,
                onFieldEdited = onFieldEdited,
                field = AddPolicyField.LAST_NAME,
                value = request.lastName.orEmpty(),
                focusManager = focusManager
            )

            Spacer(modifier = Modifier.height(24.dp))
            FieldLabel(R.string.insurance_first_name)
            Spacer(modifier = Modifier.height(8.dp))
            PolicyInputField(
                labelRes = R.string.insurance_first_name_hint,
                onFieldEdited = onFieldEdited,
                field = AddPolicyField.FIRST_NAME,
                value = request.firstName.orEmpty(),
                focusManager = focusManager
            )

            Spacer(modifier = Modifier.height(24.dp))
            FieldLabel(R.string.insurance_middle_name)
            Spacer(modifier = Modifier.height(8.dp))
            // Last field of the form, so the keyboard offers "Done" instead of "Next"
            PolicyInputField(
                labelRes = R.string.insurance_middle_name_hint,
                onFieldEdited = onFieldEdited,
                field = AddPolicyField.MIDDLE_NAME,
                value = request.middleName.orEmpty(),
                imeAction = ImeAction.Done,
                focusManager = focusManager
            )
        }

        // The error card is shown only for AddPolicyState.Error. The smart cast from this check is
        // what lets state.message be read inside the card, and other states add nothing here.
        if (state is AddPolicyState.Error) {
            Spacer(modifier = Modifier.height(32.dp))
            val colors = LocalAppColors.current
            Card(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                shape = RoundedCornerShape(8.dp),
                backgroundColor = colors.errorBackground,
                contentColor = colors.errorContent
            ) {
                Text(text = state.message, modifier = Modifier.padding(16.dp))
            }
        }
        // Pushes the submit button to the bottom of the column
        Spacer(modifier = Modifier.weight(1f))
        // Receives, by position, a full-width modifier with 16dp padding, 12dp vertical padding,
        // the enabled flag, the label and onSubmit. The enabled flag is PolicyFormContent's
        // isSubmitEnabled, so the caller alone decides when submitting is allowed. The button sits
        // inside the scrolling column and moves with the fields.
        PrimaryButton(
            Modifier.fillMaxWidth().padding(16.dp),
            PaddingValues(vertical = 12.dp),
            enabled,
            stringResource(id = R.string.insurance_status_active_button),
            onSubmit
        )
    }
}
