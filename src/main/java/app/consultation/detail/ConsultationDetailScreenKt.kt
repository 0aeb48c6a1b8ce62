/*
 * Renders the consultation booking form. It shows the doctor and slot, the problem description,
 * attached files, an optional payment choice, a promo code, the communication method, consent
 * checkboxes and the price, with a submit button pinned to the bottom. The public composable wraps
 * the body in the chat theme, a themed container and a scaffold that handles back and close, then
 * hands every other value and callback to the body. All state is hoisted: sections only read what
 * they are given and report input through callbacks, so the caller must feed changed values back
 * before anything on screen changes. On every recomposition the body works out from those inputs
 * which sections are visible and whether the submit button is enabled.
 */
package app.consultation.detail

import android.annotation.SuppressLint
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.LogHelper
import app.model4.CommunicationMethod
import app.model4.Doctor
import app.model.PaymentType
import app.theme.ChatTheme
import app.theme.LocalChatColors
import app.theme.LocalChatTypography
import app.ui.ChatViewState
import app.ui.clickableWithRipple as safeClickable
import ui.theme.ThemedContainer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.attachedFilesSection as AttachedFiles
import ru.lordavel.lanrovex.ui.theme.component.CommunicationMethodList as CommunicationMethods
import ru.lordavel.lanrovex.ui.theme.component.ConsentCheckbox
import ru.lordavel.lanrovex.ui.theme.component.DoctorAvatar
import ru.lordavel.lanrovex.ui.theme.component.IconWithText as IconLabel
import ru.lordavel.lanrovex.ui.theme.component.PrimaryButton
import ru.lordavel.lanrovex.ui.theme.component.RadioIcon
import ru.lordavel.lanrovex.ui.theme.component.SearchHighlighter.highlightFirst as linkAnnotatedString

/**
 * Entry point that only layers theme, container and scaffold around the body and keeps no state of
 * its own; isBackVisible and viewState go to the scaffold, and everything else goes to the body.
 */
@Composable
fun ConsultationDetailScreen(
    isBackVisible: Boolean,
    viewState: ChatViewState,
    doctor: Doctor,
    date: Date,
    description: String,
    onDescriptionTextChange: (String) -> Unit,
    files: List<FileModel>,
    selectedFile: FileModel?,
    onAttachBtnClick: () -> Unit,
    onFileClick: (FileModel) -> Unit,
    onFileDeleteClick: (FileModel) -> Unit,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    onActionClick: () -> Unit,
    communicationMethod: CommunicationMethod?,
    onCommunicationMethodClick: (CommunicationMethod) -> Unit,
    agreements: List<AgreementItem>,
    onAgreementCheckedValueChange: (AgreementItem, Boolean) -> Unit,
    onAgreementClick: (AgreementItem) -> Unit,
    isFree: Boolean,
    promoCodeInputData: PromoCodeInputData,
    onPromoCodeInputValueChange: (String) -> Unit,
    onPromoCodeApplyClick: () -> Unit,
    paymentOptionList: List<PaymentOption>,
    onPaymentOptionClick: (PaymentOption) -> Unit,
    onDateOrTimeClick: () -> Unit,
    consultationPriceHistory: List<Long>
) {
    ChatTheme {
        ThemedContainer {
            ConsultationDetailScaffold(
                viewState = viewState,
                isBackVisible = isBackVisible,
                onBackClick = onBackClick,
                onCloseClick = onCloseClick
            ) {
                // Arguments are passed by position, so their order must match the parameter list
                // of ConsultationDetailBody exactly. Swapping two callbacks of the same type, such
                // as onFileClick and onFileDeleteClick, would still compile but would wire the
                // wrong handler.
                ConsultationDetailBody(
                    doctor,
                    date,
                    description,
                    onDescriptionTextChange,
                    files,
                    selectedFile,
                    onAttachBtnClick,
                    onFileClick,
                    onFileDeleteClick,
                    onActionClick,
                    communicationMethod,
                    onCommunicationMethodClick,
                    agreements,
                    onAgreementCheckedValueChange,
                    onAgreementClick,
                    isFree,
                    promoCodeInputData,
                    onPromoCodeInputValueChange,
                    onPromoCodeApplyClick,
                    paymentOptionList,
                    onPaymentOptionClick,
                    onDateOrTimeClick,
                    consultationPriceHistory
                )
            }
        }
    }
}

/**
 * Renders one consent row per agreement, in list order. The checked state lives in the items, so a
 * toggle only appears once the caller supplies an updated list; an empty list renders an empty
 * column.
 */
@Composable
private fun RenderAgreements(
    modifier: Modifier = Modifier,
    agreements: List<AgreementItem>,
    onAgreementCheckedValueChange: (AgreementItem, Boolean) -> Unit,
    onAgreementClick: (AgreementItem) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        for (item in agreements) {
            // The label is built from the title, the clickable snippet and the url, with a null
            // url passed on as an empty string and "link" as the tag.
            val text = linkAnnotatedString(item.title, item.clickableSnippet, item.url.orEmpty(), "link")

            // The text click callback ignores its argument and always reports the whole item,
            // while the checkbox callback forwards the item together with the new checked value.
            ConsentCheckbox(
                Modifier.fillMaxWidth(),
                PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                text,
                { _ -> onAgreementClick(item) },
                item.checked,
                { onAgreementCheckedValueChange(item, it) }
            )
        }
    }
}

/**
 * Heading plus a multi-line text field for the problem description; the text is fully controlled
 * by the caller through description and onDescriptionTextChange.
 */
@Composable
private fun DescriptionSection(
    description: String,
    onDescriptionTextChange: (String) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 22.dp)) {
        Text(
            text = stringResource(R.string.problem_description),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            color = LocalChatColors.current.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp
        )
        // Indicator colours are transparent in every state, so the field draws no underline.
        // defaultMinSize comes before padding in the chain, so the 72dp minimum includes the 10dp
        // top padding, and the clip rounds only the area inside the 16dp side padding.
        TextField(
            value = description,
            onValueChange = onDescriptionTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 72.dp)
                .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                .clip(RoundedCornerShape(8.dp)),
            textStyle = LocalChatTypography.current.body.copy(
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            ),
            placeholder = { Text(text = stringResource(R.string.problem_description_hint)) },
            colors = TextFieldDefaults.textFieldColors(
                cursorColor = LocalChatColors.current.hint,
                placeholderColor = LocalChatColors.current.hint,
                textColor = LocalChatColors.current.textPrimary,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )
        )
    }
}

/**
 * Lays out avatar, name and specializations on the left and the slot date and time on the right;
 * both the date and the time labels trigger the same onDateOrTimeClick.
 */
@Composable
private fun DoctorAndDateSection(
    doctor: Doctor,
    date: Date,
    onDateOrTimeClick: () -> Unit
) {
    // Specialization titles are joined in list order, so titles "Therapist" and "Cardiologist"
    // give "Therapist, Cardiologist"; an empty list gives an empty string.
    val doctorSpecializationTitle = doctor.specializationList.map { it.title }.joinToString(", ")
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        DoctorAvatar(size = 64.dp, photoUrl = doctor.avatarUrl, gender = doctor.sex)
        // weight(1f) gives this column all the width left after the avatar and the date column.
        // Long names therefore wrap up to three lines and then end in an ellipsis, rather than
        // pushing the date off screen.
        Column(modifier = Modifier.padding(start = 8.dp).weight(1f)) {
            Text(
                text = doctor.fullName,
                color = LocalChatColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 22.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            Text(
                text = doctorSpecializationTitle,
                modifier = Modifier.padding(top = 4.dp),
                color = LocalChatColors.current.textSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
        Column(
            modifier = Modifier.padding(start = 8.dp),
            horizontalAlignment = Alignment.End
        ) {
            // Both labels format the same Date with the device default locale: dd.MM.yy gives day,
            // month and two-digit year separated by dots, and HH:mm below gives a 24-hour time, so
            // a slot at five past two in the afternoon shows 14:05.
            IconLabel(
                iconRes = R.drawable.ic_slot_date_24,
                text = SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(date),
                modifier = Modifier.safeClickable(onClick = onDateOrTimeClick)
            )
            IconLabel(
                iconRes = R.drawable.ic_slot_time_24,
                text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date),
                modifier = Modifier.padding(top = 8.dp).safeClickable(onClick = onDateOrTimeClick)
            )
        }
    }
}

/**
 * Renders one selectable block per payment option. Tapping anywhere in an option's column reports
 * that option, and the radio icon only mirrors option.checked as supplied by the caller.
 */
@Composable
private fun PaymentOptionsSection(
    modifier: Modifier = Modifier,
    paymentOptions: List<PaymentOption>,
    onPaymentOptionClick: (PaymentOption) -> Unit
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.create_consultation_detail_payment_option_title),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            color = LocalChatColors.current.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
            maxLines = 1
        )
        paymentOptions.forEach { option ->
            val hasBalance = option.balance != null
            // fundsEnough is read as three-state: only an explicit false marks the option as short
            // of funds, while null or true does not.
            val isInsufficientFunds = option.fundsEnough?.not() ?: false
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .safeClickable(onClick = { onPaymentOptionClick(option) })
            ) {
                // Together with the two notes below, these padding rules make every option end
                // with exactly 8dp of bottom space, whichever notes are shown.
                Row(
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp,
                        // The row keeps its own bottom padding only when no note follows it
                        bottom = if (!hasBalance && !isInsufficientFunds) 8.dp else 0.dp
                    ),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioIcon(Modifier.size(24.dp), option.checked)
                    Text(
                        text = stringResource(option.titleRes),
                        modifier = Modifier.weight(1f).padding(vertical = 4.dp),
                        color = LocalChatColors.current.textSecondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 18.sp
                    )
                }
                val balance = option.balance
                // The notes start at 52dp so they line up with the option title: 16dp row start
                // padding plus the 24dp radio icon plus 12dp spacing.
                if (balance != null) {
                    // Its bottom padding drops to 0 when the insufficient funds note follows,
                    // because that note then supplies the 8dp.
                    Text(
                        text = stringResource(
                            R.string.create_consultation_detail_payment_option_deposit_balance,
                            balance
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 52.dp,
                                top = 4.dp,
                                end = 16.dp,
                                bottom = if (isInsufficientFunds) 0.dp else 8.dp
                            ),
                        color = LocalChatColors.current.textTertiary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.sp
                    )
                }
                // Shown whenever fundsEnough is false, even for an option that has no balance
                // line.
                if (isInsufficientFunds) {
                    Text(
                        text = stringResource(R.string.create_consultation_detail_payment_option_deposit_insufficient_funds),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 52.dp, top = 4.dp, end = 16.dp, bottom = 8.dp),
                        color = LocalChatColors.current.error,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.sp
                    )
                }
            }
        }
    }
}

/**
 * Price row with a title on the left and the price history on the right in list order; an empty
 * history shows only the title.
 */
@Composable
private fun PriceSection(
    modifier: Modifier = Modifier,
    doctor: Doctor,
    consultationPriceHistory: List<Long>
) {
    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.create_consultation_detail_price_title),
            modifier = Modifier.weight(1f),
            color = LocalChatColors.current.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Example: the history [1500, 1200] shows 1500 struck through at 16sp in the tertiary
            // colour, followed by 1200 in semibold 18sp in the accent colour. A single entry is
            // shown only as the current price.
            for (index in consultationPriceHistory.indices) {
                val price = consultationPriceHistory[index]
                // The last entry is the current price, the earlier ones are struck through
                val isCurrentPrice = index == consultationPriceHistory.lastIndex
                // Each price is printed as a plain Long without grouping or decimals, followed by
                // a space and the same fixed suffix.
                Text(
                    text = "$price \u0440",
                    modifier = Modifier,
                    color = if (isCurrentPrice) {
                        LocalChatColors.current.accent
                    } else {
                        LocalChatColors.current.textTertiary
                    },
                    fontSize = if (isCurrentPrice) 18.sp else 16.sp,
                    fontWeight = if (isCurrentPrice) FontWeight.SemiBold else FontWeight.Normal,
                    textDecoration = if (isCurrentPrice) TextDecoration.None else TextDecoration.LineThrough,
                    textAlign = TextAlign.End,
                    lineHeight = if (isCurrentPrice) 20.sp else 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Promo code input with an action label on its right. Both the text and the status come from
 * promoCodeInputData, so the result of applying a code only appears once the caller updates its
 * state.
 */
@OptIn(ExperimentalFoundationApi::class)
@SuppressLint("UnusedCrossfadeTargetStateParameter")
@Composable
private fun PromoCodeSection(
    modifier: Modifier = Modifier,
    promoCodeInputData: PromoCodeInputData,
    onPromoCodeInputValueChange: (String) -> Unit,
    onPromoCodeApplyClick: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()
    // This is read from the hoisted value, so the hint disappears only after the caller has stored
    // a non-empty code.
    val isEmpty = promoCodeInputData.value.isEmpty()
    // The status is matched by its enum position and destructured into text, colour and enabled
    // flag. Position 0 shows the apply label in the accent colour and is the only enabled state, 1
    // shows the success label and 2 the error label. Any other position throws
    // NoWhenBranchMatchedException during composition.
    val (actionText, actionColor, isActionEnabled) = when (promoCodeInputData.state.ordinal) {
        0 -> Triple(
            stringResource(R.string.create_consultation_detail_promo_code_input_apply),
            LocalChatColors.current.accent,
            true
        )
        1 -> Triple(
            stringResource(R.string.create_consultation_detail_promo_code_input_success),
            LocalChatColors.current.success,
            false
        )
        2 -> Triple(
            stringResource(R.string.create_consultation_detail_promo_code_input_error),
            LocalChatColors.current.error,
            false
        )
        else -> throw NoWhenBranchMatchedException()
    }
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.create_consultation_detail_promo_code_input_title),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            color = LocalChatColors.current.textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            maxLines = 1
        )
        // The row paints the rounded input background behind both the text field and the action
        // label, so they read as one control.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(LocalChatColors.current.inputBackground),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every edit is upper-cased with Locale.ROOT before it reaches the caller, so the
            // stored code is upper case whatever the keyboard sends; the Characters capitalization
            // option only asks the keyboard for capitals. The Done action clears focus from the
            // field.
            BasicTextField(
                value = promoCodeInputData.value,
                onValueChange = { onPromoCodeInputValueChange(it.uppercase(Locale.ROOT)) },
                modifier = Modifier
                    .weight(1f)
                    .bringIntoViewRequester(bringIntoViewRequester)
                    .onFocusEvent {
                        // bringIntoView is a suspend call, so it is launched in the scope
                        // remembered for this composition, which is cancelled when the section
                        // leaves composition.
                        if (it.isFocused) {
                            LogHelper.d("onFocusEvent=$it")
                            // Scroll the field into view when it gets focus
                            coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                        }
                    }
                    .focusTarget()
                    .padding(start = 16.dp, top = 10.dp, bottom = 10.dp),
                textStyle = LocalChatTypography.current.body.copy(
                    color = LocalChatColors.current.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 18.sp
                ),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Characters,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                singleLine = true,
                cursorBrush = SolidColor(LocalChatColors.current.cursor),
                decorationBox = { innerTextField ->
                    Box {
                        // The hint is drawn in the same Box as the inner text field and before it,
                        // so the hint and the cursor share the same start position.
                        if (isEmpty) {
                            Text(
                                text = stringResource(R.string.create_consultation_detail_promo_code_input_hint),
                                color = LocalChatColors.current.textSecondary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Start,
                                lineHeight = 18.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        innerTextField()
                    }
                }
            )
            // Crossfade animates the label when the status changes, while the text, colour and
            // enabled flag come from the values computed above for the current status.
            Crossfade(targetState = promoCodeInputData.state) {
                // The label stays clickable in every state but calls onPromoCodeApplyClick only
                // while the status is at position 0; in the success and error states a tap does
                // nothing.
                Text(
                    text = actionText,
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .safeClickable(onClick = { if (isActionEnabled) onPromoCodeApplyClick() })
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    color = actionColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Works out section visibility and submit enablement from the inputs, then lays out a scrollable
 * column of sections with the submit button overlaid at the bottom of a Box.
 */
@Composable
internal fun ConsultationDetailBody(
    doctor: Doctor,
    date: Date,
    description: String,
    onDescriptionTextChange: (String) -> Unit,
    files: List<FileModel>,
    selectedFile: FileModel?,
    onAttachBtnClick: () -> Unit,
    onFileClick: (FileModel) -> Unit,
    onFileDeleteClick: (FileModel) -> Unit,
    onActionClick: () -> Unit,

    communicationMethod: CommunicationMethod?,
    onCommunicationMethodClick: (CommunicationMethod) -> Unit,

    agreements: List<AgreementItem>,
    onAgreementCheckedValueChange: (AgreementItem, Boolean) -> Unit,
    onAgreementClick: (AgreementItem) -> Unit,
    isFree: Boolean,

    promoCodeInputData: PromoCodeInputData,
    onPromoCodeInputValueChange: (String) -> Unit,
    onPromoCodeApplyClick: () -> Unit,

    paymentOptionList: List<PaymentOption>,
    onPaymentOptionClick: (PaymentOption) -> Unit,

    onDateOrTimeClick: () -> Unit,

    consultationPriceHistory: List<Long>
) {
    // Holds the measured size of the button. It starts at 0x0, so until the first measure the
    // column keeps only the extra 16dp of bottom padding.
    val actionButtonSize = remember { mutableStateOf(IntSize(0, 0)) }
    // True only when the first DEPOSIT option in the list exists and is checked; a list without a
    // deposit option, or with an unchecked one, gives false.
    val isDepositSelected = paymentOptionList
        .firstOrNull { it.paymentType == PaymentType.DEPOSIT }
        ?.takeIf { it.checked } != null
    // Uses the first checked option. If no option is checked, or its fundsEnough is null, funds
    // count as enough. For example, a checked deposit with fundsEnough false disables submit,
    // while the same option unchecked has no effect.
    val hasEnoughFunds = paymentOptionList.firstOrNull { it.checked }?.fundsEnough ?: true
    // A single option is never offered as a choice, but if it is checked it still feeds
    // isDepositSelected and hasEnoughFunds.
    val showPaymentOptions = !isFree && paymentOptionList.size > 1
    val showPrice = !isFree
    // The promo code is hidden for free consultations and whenever the deposit option is the
    // checked one.
    val showPromoCode = !isFree && !isDepositSelected
    // An empty agreements list counts as all checked.
    val allAgreementsChecked = agreements.firstOrNull { !it.checked } == null
    val actionTextRes = if (isFree) {
        R.string.create_consultation_detail_consultation_action_free
    } else {
        R.string.create_consultation_detail_consultation_action_paid
    }
    // isBlank means a description made only of spaces or newlines keeps the button disabled. All
    // four conditions must hold, and isFree does not affect enablement.
    val isActionEnabled = !description.isBlank() &&
        communicationMethod != null &&
        allAgreementsChecked &&
        hasEnoughFunds

    Box(modifier = Modifier.fillMaxSize()) {
        // The bottom padding is the button height converted to dp plus 16dp; for example, 96px at
        // density 2.0 gives 48dp + 16dp = 64dp. The measured height leaves out the button's outer
        // 16dp padding, because onSizeChanged follows padding(16.dp) in the button's chain, but it
        // includes the navigation bar inset.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .imePadding()
                // keep the content above the action button
                .padding(
                    bottom = with(LocalDensity.current) { actionButtonSize.value.height.toDp() } + 16.dp
                )
        ) {
            // doctor
            DoctorAndDateSection(doctor, date, onDateOrTimeClick)

            // render label about description
            DescriptionSection(description, onDescriptionTextChange)

            // render files what user attach to consultation
            AttachedFiles(
                Modifier.padding(top = 8.dp),
                files,
                selectedFile,
                onFileClick,
                onAttachBtnClick,
                onFileDeleteClick
            )

            // payment section
            if (showPaymentOptions) {
                // Hidden for free consultations and when there are fewer than two options.
                PaymentOptionsSection(Modifier.padding(top = 24.dp), paymentOptionList, onPaymentOptionClick)
            }

            // promo code
            if (showPromoCode) {
                PromoCodeSection(
                    Modifier.padding(top = 24.dp),
                    promoCodeInputData,
                    onPromoCodeInputValueChange,
                    onPromoCodeApplyClick
                )
            }

            Text(
                text = stringResource(R.string.choose_preferred_communication_method),
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 24.dp, end = 16.dp),
                color = LocalChatColors.current.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp
            )
            // Each channel flag falls back to true when the doctor's value is null, so a missing
            // flag leaves that channel available.
            CommunicationMethods(
                Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp),
                communicationMethod,
                onCommunicationMethodClick,
                doctor.allowText ?: true,
                doctor.allowAudio ?: true,
                doctor.allowVideo ?: true
            )

            // consent checkbox block
            RenderAgreements(
                Modifier.padding(top = 24.dp),
                agreements,
                onAgreementCheckedValueChange,
                onAgreementClick
            )

            // price section
            if (showPrice) {
                // Shown only for paid consultations, after the agreements.
                PriceSection(Modifier.padding(top = 16.dp), doctor, consultationPriceHistory)
            }

            // Keeps at least 32dp of space after the last section.
            Spacer(modifier = Modifier.weight(1f).defaultMinSize(minHeight = 32.dp))
        }

        // submit btn
        PrimaryButton(
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(16.dp)
                .onSizeChanged { actionButtonSize.value = it }
                .navigationBarsPadding(),
            PaddingValues(horizontal = 24.dp, vertical = 12.dp),
            isActionEnabled,
            stringResource(actionTextRes),
            onActionClick
        )
    }
}
