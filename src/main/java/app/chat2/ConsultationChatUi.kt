/*
 * Builds the consultation chat screen. The screen always has a top bar; for a non-null
 * consultation it adds a doctor and clinic card, a set of action buttons and a status area. That
 * status area shows an illustrated placeholder or the live chat list with its input. Every status
 * decision uses the private statusOrdinal extension, where a raw status of 0 means no status
 * (null). The caller owns all state: the message list, the view state and the input text come in
 * as parameters, and every user action goes back out through a callback. BuildConfig.IS_COMMERCIAL
 * widens who may move a consultation and is required for the feedback button.
 */
package app.chat2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import app.chat.ChatDateItem
import app.chat.ChatItem
import app.chat.ChatMessage
import app.consultation.Consultation
import app.consultation.ReferralType
import ru.lordavel.lanrovex.BuildConfig
import app.ui.ChatViewState
import app.theme.LocalAppColors
import ui.theme.ThemedContainer as AppTheme
import app.chat.ChatColors
import app.chat.ChatInput
import app.chat.MessagesSection as ChatMessageList
import app.theme.ChatTypography
import enums.EnumUnboxing
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.navigationBarsWithImePadding
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ActionButton
import ru.lordavel.lanrovex.ui.theme.component.IconWithText
import ru.lordavel.lanrovex.ui.theme.component.InitialsAvatar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/** Ordinal of the consultation status (0 waiting for payment .. 7 closed); null without a status. */
private val Consultation.statusOrdinal: Int?
    get() = if (status == 0) null else EnumUnboxing.ordinal(status)

/**
 * Entry point of the screen. The consultation may be null; in that case only the top bar is drawn,
 * so callers can show the screen before the consultation has loaded.
 */
@Composable
fun consultationChatScreen(
    showComposer: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    consultation: Consultation?,
    onConsultationMoveClick: () -> Unit,
    onConsultationPayClick: () -> Unit,
    onConsultationCancel: () -> Unit,
    onConsultationAboutClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    chatViewState: ChatViewState,
    messageItemList: List<ChatItem>,
    onFileClick: (ChatMessage) -> Unit,
    messageInputValue: String,
    onMessageInputValueChange: (String) -> Unit,
    onMessageSendClick: () -> Unit,
    onAttachFileClick: () -> Unit,
) {
    // In a commercial build any loaded consultation can be moved. Otherwise only ordinal 1 blocks
    // the move; a null ordinal passes because null != 1. For example, a non-commercial build with
    // ordinal 1 gives false, and with ordinal 0 gives true.
    val canMoveConsultation = if (consultation != null) {
        BuildConfig.IS_COMMERCIAL || consultation.statusOrdinal != 1
    } else {
        false
    }

    // ProvideWindowInsets must wrap everything below it, because the navigationBarsWithImePadding
    // modifier on the chat input reads inset values from it.
    AppTheme {
        ProvideWindowInsets {
            Column(Modifier.fillMaxSize()) {
                // The top bar is drawn even without a consultation. Only its move button depends
                // on canMoveConsultation.
                ConsultationTopBar(
                    showMoveButton = canMoveConsultation,
                    onBackClick = onBackClick,
                    onCloseClick = onCloseClick,
                    onMoveClick = onConsultationMoveClick,
                )
                // Everything under the top bar needs consultation data, so the whole body is
                // skipped while it is null.
                if (consultation != null) {
                    consultationStatusContent(
                        consultation = consultation,
                        onConsultationMoveClick = onConsultationMoveClick,
                        onConsultationPayClick = onConsultationPayClick,
                        onConsultationCancel = onConsultationCancel,
                        onConsultationAboutClick = onConsultationAboutClick,
                        onFeedbackClick = onFeedbackClick,
                        chatViewState = chatViewState,
                        messageItemList = messageItemList,
                        onFileClick = onFileClick,
                        messageInputValue = messageInputValue,
                        onMessageInputValueChange = onMessageInputValueChange,
                        onMessageSendClick = onMessageSendClick,
                        onAttachFileClick = onAttachFileClick,
                        showComposer = showComposer,
                    )
                }
            }
        }
    }
}


/**
 * Draws two rows of buttons. The first row holds pay and cancel, and the second holds about and
 * feedback. Which buttons appear depends on the status ordinal and, for feedback, on the build
 * flag and the consultation's feedback settings.
 */
@Composable
private fun consultationActionButtons(
    modifier: Modifier = Modifier,
    consultation: Consultation,
    onConsultationMoveClick: () -> Unit,
    onConsultationPayClick: () -> Unit,
    onConsultationCancel: () -> Unit,
    onConsultationAboutClick: () -> Unit,
    onFeedbackClick: () -> Unit,
) {
    // A consultation with no id renders nothing here, not even the about button.
    if (consultation.id == null) return

    // Status checks go by the ordinal of the consultation status enum
    val statusOrdinal = consultation.statusOrdinal

    // The null check smart-casts the ordinal so the range test compiles. It also means a
    // consultation without a status can never be cancelled. Ordinals 0 through 3 are cancellable.
    val canCancel = statusOrdinal != null && statusOrdinal in 0..3

    // All four conditions must hold. For example, a commercial build with feedbackEnabled and
    // ordinal 5 shows the button, while ordinal 3 or a non-commercial build hides it.
    val canLeaveFeedback = BuildConfig.IS_COMMERCIAL &&
            consultation.feedbackEnabled &&
            statusOrdinal != null &&
            statusOrdinal in 4..7

    Column(modifier.padding(horizontal = 16.dp)) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Ordinal 0 also satisfies canCancel, so pay and cancel then share the row at half
            // width each (weight 1f each). For ordinals 1 to 3 cancel fills the row alone.
            if (statusOrdinal == 0) {
                ActionButton(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.chat_consultation_pay),
                    backgroundColor = LocalAppColors.current.buttonPrimary,
                    textColor = LocalAppColors.current.buttonContent,
                    fontSize = 16.sp,
                    lineHeight = 18.sp,
                    onClick = onConsultationPayClick,
                )
            }

            if (canCancel) {
                ActionButton(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.chat_consultation_cancel),
                    backgroundColor = LocalAppColors.current.buttonCancel,
                    textColor = LocalAppColors.current.buttonCancelContent,
                    fontSize = 16.sp,
                    lineHeight = 18.sp,
                    onClick = onConsultationCancel,
                )
            }
        }

        // The about button is unconditional once the id check has passed, so this row always has
        // at least one button.
        Row(
            Modifier.fillMaxWidth().padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ActionButton(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.chat_consultation_about),
                backgroundColor = LocalAppColors.current.buttonSecondary,
                textColor = LocalAppColors.current.buttonContent,
                fontSize = 14.sp,
                lineHeight = 16.sp,
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 8.dp),
                onClick = onConsultationAboutClick,
            )

            // When it is shown, feedback takes half of the row beside about; otherwise about spans
            // the full width.
            if (canLeaveFeedback) {
                // Without a feedback the create label is shown.
                val feedbackText = if (consultation.feedback == null) {
                    // A null feedback means none has been written yet.
                    stringResource(R.string.feedback_navigate_create)
                } else {
                    stringResource(R.string.feedback_navigate_about)
                }
                ActionButton(
                    modifier = Modifier.weight(1f),
                    title = feedbackText,
                    backgroundColor = LocalAppColors.current.buttonSecondary,
                    textColor = LocalAppColors.current.buttonContent,
                    fontSize = 14.sp,
                    lineHeight = 16.sp,
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 8.dp),
                    onClick = onFeedbackClick,
                )
            }
        }
    }
}

/**
 * Shows the avatar, the name, the specializations and the clinic of the consultation's doctor. On
 * the right it shows the slot date and time, unless the consultation is urgent and still in an
 * early status.
 */
@Composable
private fun consultationInfoCard(
    modifier: Modifier = Modifier,
    consultation: Consultation,
) {
    // The formatters are remembered so they are not rebuilt on each recomposition.
    // Locale.getDefault() is read only once, when they are first created.
    val dateFormat = remember { SimpleDateFormat("dd MMMM", Locale.getDefault()) }
    val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }

    // Urgent referrals replace the doctor's identity with fixed string resources, because such
    // consultations show placeholder text instead of a named doctor.
    val urgentReferral = consultation.kind == ReferralType.URGENT
    val doctorData = consultation.doctor

    val initials = if (urgentReferral) {
        stringResource(R.string.chat_consultation_urgent_initials)
    } else {
        // First letters of the last name, then the first name. Null parts are dropped by
        // listOfNotNull. For example, lastName "Smith" and firstName "John" give "SJ". A missing
        // doctor gives an empty string.
        doctorData?.let { listOfNotNull(it.lastName, it.firstName).joinToString("") { name -> name.take(1) } } ?: ""
    }
    val fullName = if (urgentReferral) {
        stringResource(R.string.chat_consultation_urgent_full_name)
    } else {
        // The order is last, first, middle, joined by spaces. A null middle name is skipped, so no
        // double space appears.
        doctorData?.let { listOfNotNull(it.lastName, it.firstName, it.middleName).joinToString(" ") } ?: ""
    }
    // A specialization with a null name becomes an empty entry. For example, names "Cardiology"
    // and null join to "Cardiology, ".
    val specializationText = doctorData?.specializations?.joinToString(", ") { it.name.orEmpty() } ?: ""

    // The slot date is preferred and the creation date is the fallback. If both are null, date and
    // time are empty strings, but the schedule column and its icons are still drawn.
    val referralDateRaw = consultation.slotDate ?: consultation.createDate
    val date = referralDateRaw?.let { dateFormat.format(it) } ?: ""
    val time = referralDateRaw?.let { timeFormat.format(it) } ?: ""

    // Urgent consultations in these statuses have no slot to show yet
    val statusOrdinal = consultation.statusOrdinal
    // The schedule is hidden only for an urgent referral with ordinal 1, 2 or 3. An urgent
    // referral at ordinal 4, or a non-urgent one at any ordinal, shows it.
    val showSchedule = !(urgentReferral && statusOrdinal != null && statusOrdinal in 1..3)

    val clinic = consultation.clinic
    // The short title wins over name; the clinic line is omitted only when both are null or there
    // is no clinic.
    val clinicOrHospitalName = clinic?.title ?: clinic?.name

    // There is no bottom padding; the 16 dp top padding of the action buttons supplies the gap
    // below the card.
    Row(modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
        InitialsAvatar(
            size = 64.dp,
            imageUrl = doctorData?.photoUrl,
            initials = initials,
        )

        // weight(1f) lets the text column take whatever width remains between the fixed 64 dp
        // avatar and the optional schedule column.
        Column(Modifier.padding(start = 8.dp).weight(1f)) {
            Text(
                text = fullName,
                modifier = Modifier.fillMaxWidth(),
                color = LocalAppColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
            Text(
                text = specializationText,
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                color = LocalAppColors.current.textSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // The clinic line is left out entirely instead of rendering an empty Text, so no extra
            // 4 dp gap appears.
            if (clinicOrHospitalName != null) {
                Text(
                    text = clinicOrHospitalName,
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                    color = LocalAppColors.current.textSecondary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                    lineHeight = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                )
            }
        }

        // Date and time stack right-aligned, with the time 8 dp below the date.
        if (showSchedule) {
            Column(
                Modifier.padding(start = 8.dp),
                horizontalAlignment = Alignment.End,
            ) {
                IconWithText(
                    iconRes = R.drawable.ic_slot_date_24,
                    text = date,
                )
                IconWithText(
                    iconRes = R.drawable.ic_slot_time_24,
                    text = time,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
        }
    }
}


/**
 * Shared layout for the status states that have no chat: a centered illustration above bold
 * centered text, 16 dp apart. The image has no content description.
 */
@Composable
private fun statusPlaceholder(
    modifier: Modifier = Modifier,
    iconRes: Int,
    text: String,
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
        )
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            color = LocalAppColors.current.textSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Body below the top bar. It shows the info card and the buttons, then a status area that fills
 * the remaining height and switches on the status ordinal.
 */
@Composable
internal fun consultationStatusContent(
    consultation: Consultation,
    onConsultationMoveClick: () -> Unit,
    onConsultationPayClick: () -> Unit,
    onConsultationCancel: () -> Unit,
    onConsultationAboutClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    chatViewState: ChatViewState,
    messageItemList: List<ChatItem>,
    onFileClick: (ChatMessage) -> Unit,
    messageInputValue: String,
    onMessageInputValueChange: (String) -> Unit,
    onMessageSendClick: () -> Unit,
    onAttachFileClick: () -> Unit,
    showComposer: Boolean,
) {
    Column(Modifier.fillMaxWidth()) {
        consultationInfoCard(consultation = consultation)
        consultationActionButtons(
            modifier = Modifier.padding(top = 16.dp),
            consultation = consultation,
            onConsultationMoveClick = onConsultationMoveClick,
            onConsultationPayClick = onConsultationPayClick,
            onConsultationCancel = onConsultationCancel,
            onConsultationAboutClick = onConsultationAboutClick,
            onFeedbackClick = onFeedbackClick,
        )

        // fillMaxSize takes all the height left after the card and the buttons. The placeholders
        // center themselves in it with align.
        Box(Modifier.fillMaxSize()) {
            val statusOrdinal = consultation.statusOrdinal

            // The ordinal selects the content. Null, 6 and 7 give an empty box; 0 shows the
            // payment wait placeholder; 2 and 3 the new placeholder; 1 and 4 the chat; 5 the
            // cancelled placeholder. Any other value draws nothing.
            when (statusOrdinal) {
                null, 6, 7 -> {
                    Box(Modifier.fillMaxSize())
                }

                0 -> {
                    // Abbreviated month with the time of day. A null slotDate makes the message an
                    // empty string, but the illustration is still shown.
                    val format = remember { SimpleDateFormat("dd MMM HH:mm", Locale.getDefault()) }
                    val dateStr = consultation.slotDate?.let { format.format(it) }
                    val statusMessage = dateStr?.let {
                        stringResource(R.string.chat_consultation_status_wait_pay, it)
                    } ?: ""
                    statusPlaceholder(
                        modifier = Modifier.align(Alignment.Center),
                        iconRes = R.drawable.ic_illustration_consultation_wait_pay,
                        text = statusMessage,
                    )
                }

                // Ordinals 2 and 3 share a single illustration and message.
                2, 3 -> {
                    statusPlaceholder(
                        modifier = Modifier.align(Alignment.Center),
                        iconRes = R.drawable.ic_illustration_consultation_new,
                        text = stringResource(R.string.chat_consultation_status_text_new),
                    )
                }

                // Only ordinals 1 and 4 show the chat. An empty list at ordinal 4 stays empty,
                // because the placeholder is injected only at ordinal 1.
                1, 4 -> {
                    val format = remember { SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()) }
                    // An empty chat gets a date header and a placeholder message
                    val items: List<ChatItem> =
                        if (statusOrdinal == 1 && messageItemList.isEmpty()) {
                            // The synthetic header uses today's date. The placeholder message gets
                            // a random UUID id and the current time. Neither is remembered, so
                            // both are recreated on every recomposition while the list stays
                            // empty.
                            listOf(
                                ChatDateItem(format.format(Date())),
                                ChatMessage(
                                    UUID.randomUUID().toString(),
                                    true,
                                    false,
                                    null,
                                    stringResource(R.string.chat_consultation_chat_placeholder),
                                    null,
                                    Date(),
                                ),
                            )
                        } else {
                            // Real messages are passed through unchanged once at least one exists.
                            messageItemList
                        }

                    Column {
                        // The arguments are positional, so their order must match the ChatColors
                        // constructor. Swapping two of them would silently swap the colors in the
                        // chat. The values come from the Material theme that is active at this
                        // point.
                        val chatColors = ChatColors(
                            MaterialTheme.colorScheme.primary,
                            MaterialTheme.colorScheme.onPrimary,
                            MaterialTheme.colorScheme.primaryContainer,
                            MaterialTheme.colorScheme.onPrimaryContainer,
                            MaterialTheme.colorScheme.secondary,
                            MaterialTheme.colorScheme.onSecondary,
                            MaterialTheme.colorScheme.secondaryContainer,
                            MaterialTheme.colorScheme.onSecondaryContainer,
                            MaterialTheme.colorScheme.tertiary,
                            MaterialTheme.colorScheme.onTertiary,
                            MaterialTheme.colorScheme.background,
                            MaterialTheme.colorScheme.onBackground,
                            MaterialTheme.colorScheme.surface,
                            MaterialTheme.colorScheme.onSurface,
                            MaterialTheme.colorScheme.outline,
                        )
                        // The chat text uses the theme's bodyMedium style.
                        val chatTypography = ChatTypography(MaterialTheme.typography.bodyMedium)

                        // weight(1f) gives the list all the height not used by the input, which
                        // keeps the composer pinned to the bottom.
                        ChatMessageList(
                            chatColors,
                            chatTypography,
                            modifier = Modifier.weight(1f).padding(top = 8.dp),
                            viewState = chatViewState,
                            list = items,
                            onFileClick = onFileClick,
                        )

                        // The input is optional. When showComposer is false, the list alone fills
                        // the area as read-only history.
                        if (showComposer) {
                            // navigationBarsWithImePadding lifts the input above the navigation
                            // bar and the on-screen keyboard. It depends on the
                            // ProvideWindowInsets set up in consultationChatScreen.
                            ChatInput(
                                Modifier.composed { navigationBarsWithImePadding() },
                                messageInputValue,
                                onMessageInputValueChange,
                                onMessageSendClick,
                                onAttachFileClick,
                                chatColors,
                                chatTypography,
                            )
                        }
                    }
                }

                // Ordinal 5 shows the cancelled illustration and text. The cancel button is
                // already hidden at this ordinal, since it lies outside 0..3.
                5 -> {
                    statusPlaceholder(
                        modifier = Modifier.align(Alignment.Center),
                        iconRes = R.drawable.ic_illustration_consultation_canceled,
                        text = stringResource(R.string.chat_consultation_status_text_canceled),
                    )
                }

                else -> Unit
            }
        }
    }
}
