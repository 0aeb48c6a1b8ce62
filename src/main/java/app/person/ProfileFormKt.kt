/*
 * Builds a profile-completion screen that shows input fields only for the entries listed in
 * unfilledFields and enables a save button once every requested field has a usable value.
 * ProfileInputForm applies the theme and window insets, then forwards its arguments to
 * ProfileFields, which lays out the fields and filters each keystroke through a regex before
 * passing it to the caller's callback. The composables hold no field values of their own: each
 * value comes in as a parameter and each change goes out through a callback, so the caller must
 * store the value and pass it back for typing to show. RegionDropdown is the one place with local
 * UI state: whether its menu is open and the measured width of its field.
 */
package app.person

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.insets.ProvideWindowInsets
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.RegionResponse
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import ru.lordavel.lanrovex.ui.theme.component.CardShape
import ru.lordavel.lanrovex.ui.theme.component.DecoratedTextField
import ru.lordavel.lanrovex.ui.theme.component.DotMaskTransformation
import ru.lordavel.lanrovex.ui.theme.component.TabRow
import ru.lordavel.lanrovex.ui.theme.component.TabRowSize
import ru.lordavel.lanrovex.ui.theme.component.TextInputSize
import ru.lordavel.lanrovex.ui.theme.component.TextInputType
import app.ui.ChatViewState
import app.theme.noRippleClickable
import app.chat.overlayClickable
import app.theme.ChatTheme
import app.theme.LocalAppColors

/**
 * Wraps ProfileFields in ChatTheme and ProvideWindowInsets so the LocalAppColors lookups and inset
 * paddings below resolve. The call is positional, and ProfileFields takes the policy, SNILS and
 * region arguments before the birthdate ones, unlike this signature, so any reordering must be
 * matched on both sides.
 */
@Composable
fun ProfileInputForm(viewState: ChatViewState, lastname: String, onLastnameValueChange: (String) -> Unit, firstName: String, onFirstNameValueChange: (String) -> Unit, middleName: String, onMiddleNameTextChange: (String) -> Unit, sex: Boolean?, onSexChange: (Boolean) -> Unit, birthdate: String, onBirthDateValueChange: (String) -> Unit, onSelectBirthdayClick: () -> Unit, isBirthdateValid: Boolean, isAgeValid: Boolean, policyId: String, snils: String, onPolicyValueChange: (String) -> Unit, onSnilsValueChange: (String) -> Unit, regionList: List<RegionResponse>, selectedRegion: RegionResponse?, onRegionSelected: (RegionResponse) -> Unit, unfilledFields: List<PersonField>, onSaveClick: () -> Unit) {
    ChatTheme {
        ProvideWindowInsets {
            ProfileFields(lastname, onLastnameValueChange, firstName, onFirstNameValueChange, middleName, onMiddleNameTextChange, sex, onSexChange, policyId, snils, onPolicyValueChange, onSnilsValueChange, regionList, selectedRegion, onRegionSelected, birthdate, onBirthDateValueChange, onSelectBirthdayClick, isBirthdateValid, isAgeValid, unfilledFields, onSaveClick)
        }
    }
}

/**
 * Shows a tappable field with a chevron that opens a menu of regionList. Picking an entry reports
 * the region to the caller and closes the menu. The selection itself stays with the caller through
 * selectedRegion.
 */
@Composable
fun RegionDropdown(modifier: Modifier = Modifier, regionList: List<RegionResponse>, selectedRegion: RegionResponse?, onRegionSelected: (RegionResponse) -> Unit) {
    // With no selection the hint string is shown in the secondary text colour. A selected region
    // whose name is null shows an empty label in the primary colour rather than falling back to
    // the hint.
    val label = if (selectedRegion != null) selectedRegion.name ?: "" else stringResource(R.string.profile_info_fill_input_region_hint)
    val labelColor = if (selectedRegion != null) LocalAppColors.current.textPrimary else LocalAppColors.current.textSecondary
    // Tapping the field flips this flag, so a second tap closes the menu. Dismissing the menu or
    // picking an item sets it back to false.
    var expanded by remember { mutableStateOf(false) }
    // Width in pixels, 0 until the first layout pass. onSizeChanged sits before the inner 16dp
    // padding in the modifier chain, so the reported width includes that padding but not the outer
    // 6dp top padding.
    var width by remember { mutableStateOf(0) }
    Column(modifier = modifier) {
        Box {
            Row(modifier = Modifier.padding(top = 6.dp).clip(RoundedCornerShape(8.dp)).background(LocalAppColors.current.inputBackground).noRippleClickable { expanded = !expanded }.onSizeChanged { width = it.width }.padding(horizontal = 16.dp, vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(label, modifier = Modifier.weight(1f), color = labelColor, fontSize = 16.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start, lineHeight = 18.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                Spacer(Modifier.width(8.dp))
                Image(painterResource(R.drawable.ic_chevron_down), contentDescription = null, colorFilter = ColorFilter.tint(LocalAppColors.current.iconPrimary))
            }
            // The menu takes the measured width of the field above it
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }, modifier = Modifier.width(with(LocalDensity.current) { width.toDp() })) {
                // Entries keep the order of regionList, and a region with a null name gets a blank
                // row that can still be selected.
                regionList.forEach { region ->
                    val name = region.name ?: ""
                    // The caller is told about the choice before the menu closes. Both happen in
                    // the same click handler.
                    DropdownMenuItem(onClick = { onRegionSelected(region); expanded = false }) {
                        Text(name)
                    }
                }
            }
        }
    }
}

/**
 * Each input passes only values that match its regex to the callback; rejected input is dropped,
 * so the field keeps showing the caller's previous value. Fields absent from unfilledFields are
 * not rendered and are treated as satisfied by the save check.
 */
@Composable
fun ProfileFields(lastname: String, onLastnameValueChange: (String) -> Unit, firstName: String, onFirstNameValueChange: (String) -> Unit, middleName: String, onMiddleNameTextChange: (String) -> Unit, sex: Boolean?, onSexChange: (Boolean) -> Unit, policyId: String, snils: String, onPolicyValueChange: (String) -> Unit, onSnilsValueChange: (String) -> Unit, regionList: List<RegionResponse>, selectedRegion: RegionResponse?, onRegionSelected: (RegionResponse) -> Unit, birthdate: String, onBirthDateValueChange: (String) -> Unit, onSelectBirthdayClick: () -> Unit, isBirthdateValid: Boolean, isAgeValid: Boolean, unfilledFields: List<PersonField>, onSaveClick: () -> Unit) {
    // Regex.matches needs the whole text to match, so this accepts 0 to 32 characters other than
    // line breaks. For example, typing a 33rd character makes matches false, the callback is
    // skipped and the text stays at 32.
    val nameRegex = remember { Regex("^.{0,32}") }
    Column(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(LocalAppColors.current.backgroundGradient)).statusBarsPadding()) {
        Image(painterResource(R.drawable.ic_auth_app_logo), contentDescription = null, modifier = Modifier.padding(top = 32.dp).align(Alignment.CenterHorizontally))
        Box(modifier = Modifier.padding(top = 32.dp).weight(1f).clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)).background(LocalAppColors.current.background).navigationBarsPadding()) {
            // IME insets padding shrinks this column while the keyboard is open, so the weighted
            // spacer and the save button move up above it.
            Column(modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.ime)) {
                Text(stringResource(R.string.profile_data_input_title), modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp).fillMaxWidth(), color = LocalAppColors.current.textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Start, lineHeight = 26.sp, maxLines = 2)
                Text(stringResource(R.string.profile_data_input_subtitle), modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp).fillMaxWidth(), color = LocalAppColors.current.textSecondary, fontSize = 16.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start, lineHeight = 18.sp, maxLines = 2)

                // Last, first and middle names share the same limits: word capitalisation, a Done
                // action and the 32-character filter.
                if (unfilledFields.contains(PersonField.LAST_NAME)) {
                    DecoratedTextField(Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp), TextInputSize.M, TextInputType.DEFAULT, CardShape.DEFAULT, lastname, { if (nameRegex.matches(it)) onLastnameValueChange(it) }, stringResource(R.string.profile_data_input_last_name), keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, keyboardType = KeyboardType.Text, imeAction = ImeAction.Done))
                }
                if (unfilledFields.contains(PersonField.FIRST_NAME)) {
                    DecoratedTextField(Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp), TextInputSize.M, TextInputType.DEFAULT, CardShape.DEFAULT, firstName, { if (nameRegex.matches(it)) onFirstNameValueChange(it) }, stringResource(R.string.profile_data_input_first_name), keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, keyboardType = KeyboardType.Text, imeAction = ImeAction.Done))
                }
                if (unfilledFields.contains(PersonField.MIDDLE_NAME)) {
                    DecoratedTextField(Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp), TextInputSize.M, TextInputType.DEFAULT, CardShape.DEFAULT, middleName, { if (nameRegex.matches(it)) onMiddleNameTextChange(it) }, stringResource(R.string.profile_data_input_middle_name), keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, keyboardType = KeyboardType.Text, imeAction = ImeAction.Done))
                }
                if (unfilledFields.contains(PersonField.BIRTHDATE)) {
                    // Accepts up to eight digits and nothing else. The stored value is the raw
                    // digit string, and DotMaskTransformation only changes how it is displayed.
                    val birthdateRegex = Regex("[0-9]{0,8}")
                    // isAgeValid only drives this message and the spacing below. It is not part of
                    // the save check.
                    if (!isAgeValid) {
                        Text(stringResource(R.string.profile_data_input_birthdate_invalid_age), modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp), color = LocalAppColors.current.error, fontSize = 12.sp, fontWeight = FontWeight.Medium, letterSpacing = 0.sp, textAlign = TextAlign.Start, lineHeight = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
                    }
                    // The top gap drops from 16dp to 4dp while the age error is shown, so the
                    // message sits against the field. onSelectBirthdayClick is attached both
                    // through overlayClickable on the field and to the trailing calendar icon.
                    DecoratedTextField(Modifier.fillMaxWidth().padding(start = 16.dp, top = if (isAgeValid) 16.dp else 4.dp, end = 16.dp).overlayClickable(onSelectBirthdayClick), TextInputSize.M, TextInputType.DEFAULT, CardShape.DEFAULT, birthdate, { if (birthdateRegex.matches(it)) onBirthDateValueChange(it) }, stringResource(R.string.profile_data_input_birthdate), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done), visualTransformation = remember { DotMaskTransformation() }, trailingIcon = R.drawable.ic_birthdate_calendar_16, onTrailingIconClick = onSelectBirthdayClick, trailingIconTint = LocalAppColors.current.iconSecondary)
                }
                if (unfilledFields.contains(PersonField.SEX)) {
                    // Maps the nullable flag to a tab index: true is 0, false is 1, and null is
                    // -1, which matches neither tab.
                    val selectedIndex = if (sex == null) -1 else if (sex) 0 else 1
                    // The reverse mapping: tab 0 reports true and any other index reports false,
                    // which keeps the tab order of male then female in step with the index mapping
                    // above.
                    TabRow(Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp), TabRowSize.M, listOf(stringResource(R.string.profile_data_input_sex_male), stringResource(R.string.profile_data_input_sex_female)), selectedIndex, { index -> onSexChange(index == 0) })
                }
                // Shared by the policy and SNILS inputs: up to 30 characters made of digits,
                // spaces and hyphens. For example, "12 34-5" passes but "12a" is rejected.
                val numberRegex = Regex("[0-9 -]{0,30}")
                if (unfilledFields.contains(PersonField.POLICY_ID)) {
                    DecoratedTextField(Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp), TextInputSize.M, TextInputType.DEFAULT, CardShape.DEFAULT, policyId, { if (numberRegex.matches(it)) onPolicyValueChange(it) }, stringResource(R.string.profile_data_input_policy_number), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done))
                }
                if (unfilledFields.contains(PersonField.SNILS)) {
                    DecoratedTextField(Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp), TextInputSize.M, TextInputType.DEFAULT, CardShape.DEFAULT, snils, { if (numberRegex.matches(it)) onSnilsValueChange(it) }, stringResource(R.string.profile_data_input_snils), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done))
                }
                // The region field has no top padding here because RegionDropdown adds 6dp above
                // its own row. The 24dp bottom padding separates it from the spacer and button.
                if (unfilledFields.contains(PersonField.REGION_ID)) {
                    RegionDropdown(Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 24.dp), regionList, selectedRegion, onRegionSelected)
                }
                // Takes up the leftover height, so the save button sits at the bottom of the card
                // when the fields are short.
                Spacer(Modifier.weight(1f))

                // A field counts as filled when it isn't requested or already has a value
                val isFirstNameFilled = !unfilledFields.contains(PersonField.FIRST_NAME) || firstName.isNotEmpty()
                val isLastnameFilled = !unfilledFields.contains(PersonField.LAST_NAME) || lastname.isNotEmpty()
                val isPolicyFilled = !unfilledFields.contains(PersonField.POLICY_ID) || policyId.isNotEmpty()
                val isSnilsFilled = !unfilledFields.contains(PersonField.SNILS) || snils.isNotEmpty()
                val isRegionFilled = !unfilledFields.contains(PersonField.REGION_ID) || selectedRegion != null
                // Birthdate is judged by the caller-supplied isBirthdateValid rather than by
                // emptiness, so a partly typed date keeps saving disabled when the caller reports
                // it invalid.
                val isBirthdateFilled = if (unfilledFields.contains(PersonField.BIRTHDATE)) isBirthdateValid else true
                val isSexFilled = !unfilledFields.contains(PersonField.SEX) || sex != null
                // The middle name is not part of this check, so it may stay empty. For example,
                // with unfilledFields = [FIRST_NAME, SEX], firstName "Ann" and sex null,
                // isSexFilled is false and the button stays disabled until a tab is picked.
                val isSaveEnabled = isFirstNameFilled && isLastnameFilled && isPolicyFilled && isSnilsFilled && isRegionFilled && isBirthdateFilled && isSexFilled

                // onSaveClick receives no values. The caller must use the state it already holds
                // from the change callbacks.
                Button(Modifier.fillMaxWidth().padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp), ButtonStyle.PRIMARY, ButtonSize.M, ButtonShape.DEFAULT, isSaveEnabled, stringResource(R.string.profile_data_input_action), onSaveClick)
            }
        }
    }
}
