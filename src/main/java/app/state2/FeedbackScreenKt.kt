/*
 * Renders a consultation feedback screen: a header with the doctor and slot time, a status block,
 * a grid of reaction chips, a description field, a policy link and, while feedback is being
 * prepared, a send button. FeedbackContent wraps the screen in theme and surface containers and
 * hands every argument to FeedbackScreenContent, while FeedbackBody stacks the sections in one
 * scrolling column. The consultation status drives every section below the header: FeedbackBody
 * reads it from response.feedback, falling back to PREPARING, and each section shows an editable
 * form for PREPARING and a read-only summary otherwise. All state is hoisted, so text, selected
 * reactions and clicks come from the caller and changes leave only through the callbacks.
 */
package app.state2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ru.lordavel.lanrovex.data.network.consultation.ConsultationResponse
import ru.lordavel.lanrovex.ui.theme.component.InitialsAvatar
import ru.lordavel.lanrovex.ui.theme.component.TextInputSize
import ru.lordavel.lanrovex.ui.theme.component.TextInputType
import ru.lordavel.lanrovex.ui.theme.component.SearchHighlighter
import ru.lordavel.lanrovex.R
import app.ui.ChatViewState
import app.ui.clickableWithRipple
import app.ui.clickableWithoutRipple
import app.ui.ScreenSurface
import model.ConsultationStatus
import app.model4.FeedbackReaction
import app.theme.ChatTheme
import ui.theme.ThemedContent
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import app.theme.GridLayout
import app.theme.LocalChatColors
import app.theme.LocalChatTypography

/**
 * Shows an editable field while the status is PREPARING and plain text afterwards; in any other
 * status a blank description renders nothing at all. The field is controlled: it always displays
 * the text parameter, so typing appears only if the caller feeds the value from onTextChange back
 * in.
 */
@Composable
private fun DescriptionField(
    modifier: Modifier = Modifier,
    status: ConsultationStatus,
    text: String,
    onTextChange: (String) -> Unit
) {
    if (status == ConsultationStatus.PREPARING) {
        // The decorationBox draws the rounded background itself, taking corner radius and padding
        // from TextInputSize.M and the fill from TextInputType.DEFAULT, so the outer modifier only
        // sets width, side margins and a 100dp minimum height.
        BasicTextField(
            value = text,
            onValueChange = onTextChange,
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .defaultMinSize(minHeight = 100.dp),
            textStyle = LocalChatTypography.current.body,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions.Default,
            cursorBrush = SolidColor(LocalChatColors.current.textPrimary),
            decorationBox = { innerTextField ->
                val size = TextInputSize.M
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(size.cornerRadius))
                        .background(TextInputType.DEFAULT.backgroundColor)
                        .padding(horizontal = size.horizontalPadding, vertical = size.verticalPadding)
                ) {
                    // Placeholder is shown only while nothing has been typed
                    if (text.isEmpty()) {
                        Text(
                            text = stringResource(id = R.string.feedback_create_description_hint),
                            modifier = Modifier,
                            color = LocalChatColors.current.textTertiary,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            style = LocalChatTypography.current.body
                        )
                    }
                    // A decorationBox must call innerTextField exactly once; calling it after the
                    // placeholder puts both in the same Box, so the typed text draws over where
                    // the hint was.
                    innerTextField()
                }
            }
        )
    } else if (text.isNotBlank()) {
        // Read-only mode uses the secondary text color. Text that is empty or only whitespace
        // fails isNotBlank and falls through, leaving no empty gap in the column.
        Text(
            text = text,
            modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
            color = LocalChatColors.current.textSecondary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            style = LocalChatTypography.current.body
        )
    }
}

/**
 * Returns without drawing anything when the response has no doctor. The modifier pads 16dp outside
 * the clip and background and 16dp again inside, so the rounded card is inset from the screen
 * edges and its content is inset from the card edges.
 */
@Composable
private fun ConsultationHeader(modifier: Modifier = Modifier, response: ConsultationResponse){
    val doctor = response.doctor ?: return
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(LocalChatColors.current.surface)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both values are remembered with the doctor as key, so they are read again only when that
        // key changes.
        val initials = remember(doctor) { doctor.initials }
        val fullName = remember(doctor) { doctor.fullName }
        InitialsAvatar(size = 48.dp, imageUrl = doctor.photoUrl, initials = initials)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = fullName,
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.textPrimary,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                style = LocalChatTypography.current.title
            )
            // The cached text is keyed on response.slot. A null slotDate gives an empty string,
            // which is still passed into the feedback_slot resource, so the caption line is drawn
            // even without a date.
            val dateText = remember(response.slot) {
                val date = response.slotDate
                if (date == null) {
                    ""
                } else {
                    // The year is omitted for slots in the current year
                    val calendar = Calendar.getInstance()
                    // Calendar.getInstance() starts at the current time, so the current year has
                    // to be read before calendar.time is replaced by the slot date.
                    val currentYear = calendar.get(Calendar.YEAR)
                    calendar.time = date
                    // A slot in the current year prints as day, short month and time; a slot in
                    // any other year also gets the four-digit year. Month names follow the
                    // device's default locale.
                    val pattern = if (currentYear == calendar.get(Calendar.YEAR)) "dd MMM, HH:mm" else "dd MMM yyyy, HH:mm"
                    SimpleDateFormat(pattern, Locale.getDefault()).format(date)
                }
            }
            Text(
                text = stringResource(id = R.string.feedback_slot, dateText),
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.textSecondary,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                style = LocalChatTypography.current.caption
            )
        }
    }
}

/**
 * Public entry point with no logic of its own: it forwards its arguments to FeedbackScreenContent
 * in constructor order, with two literal 0 values in the fifth and last positions.
 */
@Composable
fun FeedbackContent(
    editable: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    viewState: ChatViewState,
    onRefresh: () -> Unit,
    response: ConsultationResponse?,
    reactions: Array<FeedbackReaction>,
    selectedReactionSet: Set<FeedbackReaction>,
    onReactionClick: (FeedbackReaction) -> Unit,
    descriptionText: String,
    onDescriptionTextChange: (String) -> Unit,
    onPolicyClick: (String) -> Unit,
    onActionClick: ()-> Unit
) {

    // Theme and screen container wrap the title bar and the view state's content; the close button
    // takes onCloseClick and the error state's retry takes onRefresh.
    ThemedContent {
        ScreenSurface {
            // The FeedbackScreenContent object is built without remember, so each recomposition of
            // this lambda creates a new instance before calling its Content().
            FeedbackScreenContent(response, editable, onBackClick, onCloseClick, 0, viewState, onRefresh, reactions, selectedReactionSet, onReactionClick, descriptionText, onDescriptionTextChange, onPolicyClick, onActionClick, 0).Content()
        }
    }
}

/**
 * Chooses a title and text, then lays them out. PREPARING takes priority and yields only the
 * creation hint with an empty title. For any other status, a missing or blank description gives
 * the empty-description pair. Only when a description exists does the status pick the moderation,
 * published or rejected texts, and any remaining status gives two empty strings.
 */
@Composable
private fun FeedbackStatus(modifier: Modifier = Modifier, response: ConsultationResponse, status: ConsultationStatus){
    val feedback = response.feedback
    val (title, text) = if(status == ConsultationStatus.PREPARING) {
        "" to stringResource(id = R.string.feedback_create_hint)
    }else if(feedback?.description.isNullOrBlank()){
        Pair(
            stringResource(R.string.feedback_info_description_empty_title),
            stringResource(R.string.feedback_info_description_empty_subtitle)
        )
    } else {
        when (status) {
            ConsultationStatus.MODERATION -> {
                stringResource(R.string.feedback_info_moderation_title) to stringResource(id = R.string.feedback_info_moderation_subtitle)
            }

            ConsultationStatus.PUBLISHED -> {
                stringResource(R.string.feedback_info_published_title) to stringResource(id = R.string.feedback_info_published_subtitle)
            }

            ConsultationStatus.REJECTED -> {
                stringResource(R.string.feedback_info_rejected_title) to stringResource(id = R.string.feedback_info_rejected_subtitle)
            }

            else -> {
                "" to ""
            }
        }
    }
    // PREPARING draws only the hint in the hint style and ignores the empty title. Every other
    // status draws a rounded secondary-surface card with the title above the caption.
    when(status) {
        ConsultationStatus.PREPARING -> {
            Text(
                text = text,
                modifier = modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                color = LocalChatColors.current.textSecondary,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                style = LocalChatTypography.current.hint
            )
        }

        else -> {
            // Inside the parent's vertical scroll the height constraint is unbounded, so
            // fillMaxSize has an effect here only on width.
            Column(
                modifier = modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(LocalChatColors.current.surfaceSecondary)
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalChatColors.current.textPrimary,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalChatTypography.current.title
                )
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalChatColors.current.textSecondary,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalChatTypography.current.caption
                )
            }
        }
    }


}

/**
 * Declared on ColumnScope because the read-only branch uses weight, which needs a column scope.
 * Both branches send the same fixed document address held in url. PREPARING shows the full policy
 * sentence with the snippet marked inside it; other statuses show only the snippet as a centered
 * link.
 */
@Composable
private fun ColumnScope.PolicyText(modifier: Modifier, status: ConsultationStatus, onPolicyClick: (String) -> Unit){
    val url = "https://fileserver.example/content/documents/review-policy.pdf"
    when(status) {
        ConsultationStatus.PREPARING -> {
            val policy = stringResource(id = R.string.feedback_create_policy)
            val link = stringResource(R.string.feedback_create_policy_clickable_snippet)
            // The click handler below passes annotation.item straight to onPolicyClick, so the
            // annotated text has to carry url as the item over the snippet. Because the tag is
            // empty and getStringAnnotations is called without a tag, any annotation at the tapped
            // offset is accepted.
            val policyText = SearchHighlighter.highlightAll(policy, link to url, tag = "")
            ClickableText(
                text = policyText,
                modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
                style = LocalChatTypography.current.caption.copy(
                    color = LocalChatColors.current.textTertiary,
                    textAlign = TextAlign.Start
                ),
                overflow = TextOverflow.Ellipsis,
                onClick = { offset ->
                    // The annotation under the tapped character carries the link target
                    val annotation = policyText.getStringAnnotations(offset, offset).firstOrNull()
                    if (annotation != null) {
                        // Taps on characters outside the snippet find no annotation and do
                        // nothing.
                        onPolicyClick(annotation.item)
                    }
                }
            )
        }
        else -> {
            // The weighted spacer takes whatever height the column has left after its other
            // children, placing that space ahead of the link.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(id = R.string.feedback_create_policy_clickable_snippet),
                modifier = modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clickableWithoutRipple {
                        // This branch passes url directly instead of reading an annotation. The
                        // clickable sits between the two paddings, so the outer 16dp margin
                        // ignores taps while the inner padding still responds.
                        onPolicyClick(url)
                    }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = LocalChatColors.current.link,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                style = LocalChatTypography.current.caption
            )
        }
    }

}

/**
 * In PREPARING a caption heads an enabled grid of every reaction. After submission the same full
 * grid is shown read-only with the selected chips highlighted. If nothing was selected, the early
 * return draws nothing.
 */
@Composable
private fun ReactionList(
    modifier: Modifier = Modifier,
    status: ConsultationStatus,
    reactions: Array<FeedbackReaction>,
    selectedReactionSet: Set<FeedbackReaction>,
    onReactionClick: (FeedbackReaction) -> Unit
){
    val isPreparing = status == ConsultationStatus.PREPARING
    if (isPreparing) {
        Text(
            text = stringResource(R.string.feedback_create_selected_reactions),
            modifier = modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            color = LocalChatColors.current.textTertiary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            style = LocalChatTypography.current.caption
        )
    } else if (selectedReactionSet.isEmpty()) {
        return
    }
    // The caller's modifier, which carries the top spacing, goes to the caption when it is shown
    // and to the grid otherwise, so that spacing is applied once. The grid always adds its own 8dp
    // on top.
    GridLayout(
        modifier = (if (isPreparing) Modifier else modifier)
            .padding(top = 8.dp)
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        columns = 2,
        itemCount = reactions.size
    ) {
        // With two columns, it % 2 picks the column and it < 2 marks the first row. For example,
        // index 3 gets 8dp start and 8dp top spacing, while index 0 gets neither, so gaps appear
        // only between chips.
        val reaction = reactions[it]
        ReactionChip(
            modifier = Modifier.padding(
                start = if (it % 2 == 0) 0.dp else 8.dp,
                top = if (it < 2) 0.dp else 8.dp
            ),
            reaction = reaction,
            enabled = isPreparing,
            selected = reaction in selectedReactionSet,
            onClick = onReactionClick
        )

    }
}

/**
 * Draws nothing until a response exists. After that it builds every section from the same status,
 * so they switch between form and summary together.
 */
@Composable
internal fun FeedbackBody(
    response: ConsultationResponse?,
    reactions: Array<FeedbackReaction>,
    selectedReactionSet: Set<FeedbackReaction>,
    onReactionClick: (FeedbackReaction) -> Unit,
    descriptionText: String,
    onDescriptionTextChange: (String) -> Unit,
    onPolicyClick: (String) -> Unit,
    onActionClick: ()-> Unit
) {
    response ?: return
    val feedback = response.feedback
    // A response without feedback is treated as PREPARING, which makes every section editable and
    // shows the send button.
    val status = feedback?.status ?: ConsultationStatus.PREPARING

    // The keyboard inset is added inside the scrolled content, after the 24dp bottom padding, so
    // the end of the form can be scrolled above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 24.dp)
            .composed { imePadding() }
    ) {
        // Sections appear in a fixed order, and each gets its top spacing through the modifier
        // passed here rather than through a column arrangement.
        ConsultationHeader(modifier = Modifier.padding(top = 16.dp), response = response)

        FeedbackStatus(modifier = Modifier.padding(top = 16.dp), response = response, status = status)

        ReactionList(modifier = Modifier.padding(top = 16.dp), status = status, reactions = reactions,selectedReactionSet = selectedReactionSet, onReactionClick = onReactionClick)

        DescriptionField(
            modifier = Modifier.padding(top = 16.dp),
            status = status,
            text = descriptionText,
            onTextChange = onDescriptionTextChange
        )

        PolicyText(
            modifier = Modifier.padding(top = 8.dp),
            status = status,
            onPolicyClick = onPolicyClick
        )

        // The send button exists only in the editable state; read-only screens end with the policy
        // link.
        if(status == ConsultationStatus.PREPARING) {
            // Sending needs at least one reaction or a non-blank description. Whitespace-only text
            // with no reactions keeps the button disabled, while one selected reaction alone
            // enables it.
            val enabled = descriptionText.isNotBlank() || selectedReactionSet.isNotEmpty()
            Button(
                Modifier.fillMaxSize().padding(top = 32.dp).padding(horizontal = 16.dp),
                ButtonStyle.PRIMARY,
                ButtonSize.M,
                ButtonShape.DEFAULT,
                enabled,
                "Отправить отзыв",
                onActionClick
            )
        }
    }
}

/**
 * Chip colors depend on enabled and selected. An enabled chip uses its reaction's colors. A
 * selected chip keeps those colors even when disabled, so read-only screens still highlight past
 * choices. Only a chip that is neither enabled nor selected falls back to the shared surface,
 * tertiary text and disabled icon. Only selection adds a visible border.
 */
@Composable
internal fun ReactionChip(modifier: Modifier = Modifier, reaction: FeedbackReaction, enabled: Boolean, selected: Boolean, onClick: (FeedbackReaction)-> Unit){
    val defaultBackground = ChatTheme.colors.surfaceSecondary
    val defaultText = ChatTheme.colors.textTertiary
    // Each reaction has its own border, background and text colors; the border shows only when selected
    val (borderColor, backgroundColor, textColor) = when (reaction) {
        FeedbackReaction.TACTFUL -> Triple(
            if (selected) ChatTheme.colors.tactfulBorder else Color.Transparent,
            if (enabled || selected) ChatTheme.colors.tactfulBackground else defaultBackground,
            if (enabled || selected) ChatTheme.colors.tactfulText else defaultText
        )
        FeedbackReaction.SENSITIVE -> Triple(
            if (selected) ChatTheme.colors.sensitiveBorder else Color.Transparent,
            if (enabled || selected) ChatTheme.colors.sensitiveBackground else defaultBackground,
            if (enabled || selected) ChatTheme.colors.sensitiveText else defaultText
        )
        FeedbackReaction.EXPLAINS_WELL -> Triple(
            if (selected) ChatTheme.colors.explainsWellBorder else Color.Transparent,
            if (enabled || selected) ChatTheme.colors.explainsWellBackground else defaultBackground,
            if (enabled || selected) ChatTheme.colors.explainsWellText else defaultText
        )
        FeedbackReaction.BENEVOLENT -> Triple(
            if (selected) ChatTheme.colors.benevolentBorder else Color.Transparent,
            if (enabled || selected) ChatTheme.colors.benevolentBackground else defaultBackground,
            if (enabled || selected) ChatTheme.colors.benevolentText else defaultText
        )
        FeedbackReaction.LITERATE -> Triple(
            if (selected) ChatTheme.colors.literateBorder else Color.Transparent,
            if (enabled || selected) ChatTheme.colors.literateBackground else defaultBackground,
            if (enabled || selected) ChatTheme.colors.literateText else defaultText
        )
        // DISLIKED uses general theme colors rather than colors of its own. Its background is
        // surfaceSecondary whether enabled or not, so only its text color and border change with
        // state.
        FeedbackReaction.DISLIKED -> Triple(
            if (selected) ChatTheme.colors.dislikedBorder else Color.Transparent,
            if (enabled || selected) ChatTheme.colors.surfaceSecondary else defaultBackground,
            if (enabled || selected) ChatTheme.colors.textPrimary else defaultText
        )
    }
    val shape = RoundedCornerShape(8.dp)
    // Clicks are attached only when enabled, so read-only chips neither react to taps nor show a
    // ripple.
    val clickModifier = if (enabled) {
        Modifier.clickableWithRipple { onClick(reaction) }
    } else {
        Modifier
    }
    // Clipping comes first so the ripple and background stay inside the rounded corners. The 2dp
    // border is drawn on every chip and is invisible only because its color is transparent when
    // not selected.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .then(clickModifier)
            .border(2.dp, borderColor, shape)
            .background(backgroundColor)
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // The disabled icon follows the same rule as the colors: it is used only when the chip is
        // neither enabled nor selected.
        Image(
            painter = painterResource(if (!enabled && !selected) reaction.iconDisabled else reaction.icon),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )
        // A single line with ellipsis cuts long titles short instead of letting them wrap and grow
        // the chip taller.
        Text(
            text = stringResource(reaction.title),
            modifier = Modifier.fillMaxWidth(),
            color = textColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = ChatTheme.typography.title
        )
    }

}
