/*
 * Builds a profile form in Compose, with a text field for each name item, a two-option sex choice,
 * a birthday row and a bottom action button. NameInputList holds no form data of its own. The
 * names, the chosen sex and the date arrive as parameters, and each edit or tap is reported
 * through a callback, so the caller must pass updated values back in for the screen to change. It
 * works out whether the button is enabled from those inputs, and it measures the button to pad the
 * scrolling column beneath it. ProfileFormContent places ProfileAddScreen inside two containers
 * and forwards its own parameters to it.
 */
package profile.add

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.ChatViewState
import app.ui.clickableWithoutRipple
import app.theme.LocalChatColors
import app.theme.LocalChatTypography
import app.container.ContentContainer
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ActionButton
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ui.theme.ThemedContainer

/**
 * Lays the fields out in a scrolling column and places the action button over the bottom of a
 * full-size Box. The button is enabled only when every item except MIDDLE_NAME is non-blank,
 * isSexValue is set and birthDate is set.
 */
@Composable
fun NameInputList(
    list: List<NameInputItem>,
    onNameInputValueChange: (NameInputType, String) -> Unit,
    isSexValue: Boolean?,
    onSexValueChange: (Boolean) -> Unit,
    birthDate: Date?,
    onBirthdayChangeClick: () -> Unit,
    onActionClick: () -> Unit,
) {
    // Holds the action button's last measured size. It starts at zero, so the first frame pads the
    // column by only 16.dp until onSizeChanged reports the real height.
    val actionButtonSize = remember { mutableStateOf(IntSize.Zero) }

    // The middle name is left out of the required check but is still shown, because the loop below
    // walks the full list.
    val nameList = list.filter { it.nameInputType != NameInputType.MIDDLE_NAME }
    // This is true when no required item is blank. isBlank treats whitespace-only text as empty,
    // so "  " keeps the button disabled, and an empty nameList also gives true.
    val containsNonNullValue = nameList.firstOrNull {
        it.value.isBlank()
    } == null

    // Example: with first and last names filled, isSexValue false and birthDate null, this is
    // false; setting a date makes it true.
    val actionButtonEnabled =
        containsNonNullValue && isSexValue != null && birthDate != null

    Box(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .composed { imePadding() }
                // leave room for the action button drawn over the bottom of the list
                .padding(
                    bottom = with(LocalDensity.current) { actionButtonSize.value.height.toDp() } + 16.dp,
                ),
        ) {
            // The first field gets 16.dp of top padding and every later field gets 24.dp.
            list.forEachIndexed { index, item ->
                val topPadding = if (index == 0) 16.dp else 24.dp
                // The lambda is remembered with the callback and the item as keys, so it keeps
                // that item's nameInputType and is rebuilt only when one of them changes.
                NameInputField(
                    modifier = Modifier.padding(top = topPadding),
                    item = item,
                    onValueChanged = remember(onNameInputValueChange, item) {
                        { value: String -> onNameInputValueChange(item.nameInputType, value) }
                    },
                )
            }

            SexField(
                modifier = Modifier.padding(top = 24.dp),
                isMale = isSexValue,
                onValueChange = onSexValueChange,
            )

            BirthdayField(
                modifier = Modifier.padding(top = 24.dp),
                date = birthDate,
                onClick = onBirthdayChangeClick,
            )
        }

        // Each size change writes the button's size into actionButtonSize. That recomposes the
        // Column above with a bottom padding of the reported height in dp plus 16.dp, so a
        // reported 48.dp gives 64.dp and the last field can scroll clear of the button.
        ActionButton(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(16.dp)
                .onSizeChanged(
                    remember(actionButtonSize) {
                        { size: IntSize -> actionButtonSize.value = size }
                    },
                )
                .composed { imePadding() },
            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
            title = stringResource(R.string.profile_add_birthday_action),
            backgroundColor = LocalChatColors.current.primary,
            textColor = LocalChatColors.current.onPrimary,
            enabled = actionButtonEnabled,
            onClick = onActionClick,
        )
    }
}

@Composable
fun SectionTitle(
    modifier: Modifier = Modifier,
    title: String,
) {
    // Shows a single line only, and longer titles end with an ellipsis.
    Text(
        modifier = modifier
            .fillMaxWidth(),
        text = title,
        color = LocalChatColors.current.textSecondary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 16.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Shows two options driven by a nullable flag: null selects neither, true selects male and false
 * selects female.
 */
@Composable
fun SexField(
    modifier: Modifier = Modifier,
    isMale: Boolean?,
    onValueChange: (Boolean) -> Unit,
) {

    // Both values are false while isMale is null, so neither option looks selected before the
    // first choice.
    val isMaleChecked = isMale ?: false
    val isFemaleChecked = if (isMale == null) false else !isMale

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        SectionTitle(title = stringResource(R.string.profile_add_sex_title))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Traced: when isMale is null or false, this sends true. When isMale is true it would
            // send false, but then this option is selected and SexOption drops the tap, so a male
            // tap in effect always reports true.
            SexOption(
                label = stringResource(R.string.male_sex),
                selected = isMaleChecked,
                onClick = remember(onValueChange, isMale) {
                    {
                        // inverse value
                        onValueChange(isMale == null || !isMale)
                    }
                },
            )

            SexOption(
                label = stringResource(R.string.female_sex),
                selected = isFemaleChecked,
                onClick = remember(onValueChange, isMale) {
                    {
                        // Traced: when isMale is null or true, this sends false. When isMale is
                        // false it would send true, but then this option is selected and its taps
                        // are dropped, so a female tap in effect always reports false.
                        onValueChange(isMale != null && !isMale)
                    }
                },
            )
        }
    }
}

/**
 * Draws a rounded label whose look depends on selected.
 */
@Composable
fun SexOption(
    modifier: Modifier = Modifier,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(16.dp)

    // A selected option gets a primary background with accent text. An unselected one gets a 1.dp
    // primary border with textPrimary text. Both use the same 16.dp rounded shape.
    val (textColor, selectionModifier) = if (selected) {
        LocalChatColors.current.accent to Modifier.background(LocalChatColors.current.primary)
    } else {
        LocalChatColors.current.textPrimary to Modifier.border(1.dp, LocalChatColors.current.primary, shape)
    }

    // The clip comes before the background and border, so the fill and the click area follow the
    // rounded corners.
    Text(
        modifier = modifier
            .clip(shape)
            .then(selectionModifier)
            // clicks on the already selected option are ignored
            .clickableWithoutRipple(remember(selected, onClick) { { if (!selected) onClick() } })
            .padding(horizontal = 16.dp, vertical = 6.dp),
        text = label,
        color = textColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 20.sp,
    )
}

/**
 * The field keeps no text state of its own. It shows item.value and passes each edit to
 * onValueChanged, so typing shows nothing unless the caller writes the new value back into the
 * item.
 */
@Composable
fun NameInputField(
    modifier: Modifier = Modifier,
    item: NameInputItem,
    onValueChanged: (String) -> Unit,
) {
    // The field is single-line, capitalizes each word, and sets the keyboard's action key to Next.
    BasicTextField(
        value = item.value,
        onValueChange = onValueChanged,
        modifier = modifier.padding(horizontal = 16.dp),
        textStyle = LocalChatTypography.current.body.copy(
            color = LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
        ),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next,
        ),
        singleLine = true,
        cursorBrush = SolidColor(LocalChatColors.current.primary),
        decorationBox = { innerTextField ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // item.title is read as a string resource id. Its text sits above a rounded,
                // filled box that holds the editable text.
                SectionTitle(title = stringResource(item.title))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(LocalChatColors.current.fieldBackground)
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                ) {
                    innerTextField()
                }
            }
        },
    )
}

/**
 * Shows the date in a rounded row. Tapping anywhere on the row calls onClick, even when no date is
 * set.
 */
@Composable
fun BirthdayField(
    modifier: Modifier = Modifier,
    date: Date?,
    onClick: () -> Unit,
) {
    // The formatter is created once and kept across recompositions, so the Locale.getDefault()
    // read at first composition stays in use.
    val dateFormat by remember { mutableStateOf(SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())) }
    // Day 5 of month 3 formats as "05.03." followed by the four-digit year. A null date gives an
    // empty string, so the row stays blank but can still be clicked.
    val dateText = if (date != null) dateFormat.format(date) else ""

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {

        SectionTitle(title = stringResource(R.string.profile_add_birthday_title))
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(LocalChatColors.current.fieldBackground)
                .clickableWithoutRipple(onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            text = dateText,
            color = LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Forwards each parameter to ProfileAddScreen under a different name, inside ThemedContainer and
 * ContentContainer. isBackVisible goes in as enabled, onCloseClick as onSubmit,
 * onBirthdayChangeClick as onCancel and onActionClick as onConfirmAll, with step fixed at 0.
 */
@Composable
fun ProfileFormContent(
    isBackVisible: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    viewState: ChatViewState,
    nameInputList: List<NameInputItem>,
    onNameInputValueChange: (NameInputType, String) -> Unit,
    isSexValue: Boolean?,
    onSexValueChange: (Boolean) -> Unit,
    birthDate: Date?,
    onBirthdayChangeClick: () -> Unit,
    onActionClick: () -> Unit,
) {
    ThemedContainer {
        ContentContainer {
            // ProfileAddScreen(...) returns a value that is invoked at once with (), and that call
            // produces the content drawn here.
            ProfileAddScreen(
                enabled = isBackVisible,
                onBack = onBackClick,
                onSubmit = onCloseClick,
                step = 0,
                state = viewState,
                items = nameInputList,
                onItemClick = onNameInputValueChange,
                flag = isSexValue,
                onValueChange = onSexValueChange,
                date = birthDate,
                onCancel = onBirthdayChangeClick,
                onConfirmAll = onActionClick,
            )()
        }
    }
}
