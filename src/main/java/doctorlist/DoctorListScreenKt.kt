/*
 * Builds the Compose pieces of a doctor list screen. DoctorListScreen wraps ScreenContent in the
 * theme and container and passes its state and callbacks through. DoctorCard turns one Doctor into
 * a card with a name, initials, first clinic name and nearest free slot, and reports taps through
 * its two callbacks. DoctorSection is a header row with back, filter and close controls, and the
 * remaining composables are a status badge and two fixed info panels. Every colour is read from
 * LocalChatColors.current, and AppConstants.IS_COMMERCIAL decides whether the price and the filter
 * icon appear.
 */
package doctorlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ThemedContainer as AppTheme
import app.theme.ChatFontFamily as AppFontFamily
import app.flutter.bridge.AppConstants
import app.container.ContentContainer as ScreenContainer
import app.model4.Doctor
import app.theme.LocalChatColors
import app.theme.isToday
import app.theme.isTomorrow
import app.ui.ChatViewState
import app.ui.clickableWithRipple as appClickable
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ActionButton
import ru.lordavel.lanrovex.ui.theme.component.BackIcon
import ru.lordavel.lanrovex.ui.theme.component.CloseIcon
import ru.lordavel.lanrovex.ui.theme.component.FilterIcon
import ru.lordavel.lanrovex.ui.theme.component.InitialsAvatar
import ru.lordavel.lanrovex.ui.theme.component.PriceText
import doctorlist.ScreenContent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows an online badge, an offline badge, both or neither, pinned by the caller's modifier. The
 * row's negative spacing of -6dp makes the two badges overlap by 6dp when both are shown. The
 * online badge gets 22dp side padding and the offline badge 8dp. The offline badge uses a fixed
 * colour and font family instead of the theme's. When both flags are false, a 16dp-tall spacer
 * keeps roughly the height of one badge line, so the content below sits at the same height.
 */
@Composable
fun DoctorStatusHeader(modifier: Modifier, isOnline: Boolean, isOffline: Boolean) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy((-6).dp)
    ) {
        if (isOnline) Text(
            modifier = Modifier
                .clip(RoundedCornerShape(bottomStart = 8.dp))
                .background(LocalChatColors.current.onlineBackground)
                .padding(horizontal = 22.dp),
            text = stringResource(id = R.string.doctor_list_online),
            color = LocalChatColors.current.primaryText,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.sp,
            maxLines = 1,
        )

        if (isOffline) Text(
            modifier = Modifier
                .clip(RoundedCornerShape(bottomStart = 8.dp))
                .background(Color(0xEBCFEBFF))
                .padding(horizontal = 8.dp),
            text = stringResource(id = R.string.doctor_list_offline),
            color = LocalChatColors.current.primaryText,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
            lineHeight = 16.sp,
            maxLines = 1,
        )

        if (!(isOnline || isOffline)) {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Only wraps ScreenContent in AppTheme and ScreenContainer and passes the arguments through. Each
 * callback goes in under ScreenContent's own parameter names: close is passed as onSave, filter as
 * onCancel and make-appointment as onItemLongClick. Check ScreenContent before renaming or
 * reordering any of them.
 */
@Composable
fun DoctorListScreen(
    isEnabled: Boolean,
    isLoading: Boolean,
    isError: Boolean,
    viewState: ChatViewState,
    title: String,
    doctors: List<Doctor>,
    searchInputValue: String,
    onSearchValueChange: (String) -> Unit,
    onRefresh: () -> Unit,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    onFilterClick: () -> Unit,
    onDoctorClick: (Doctor) -> Unit,
    onMakeAppointment: (Doctor) -> Unit
) {
    AppTheme {
        ScreenContainer {
            ScreenContent(
                title = title,
                isEnabled = isEnabled,
                onBack = onBackClick,
                onSave = onCloseClick,
                onCancel = onFilterClick,
                uiState = viewState,
                onRefresh = onRefresh,
                isLoading = isLoading,
                isError = isError,
                items = doctors,
                query = searchInputValue,
                onQueryChange = onSearchValueChange,
                onItemClick = onDoctorClick,
                onItemLongClick = onMakeAppointment
            )
        }
    }
}

/**
 * Fixed info panel with a title and a description from string resources. The outer padding comes
 * before clip and background, so it acts as a margin. The rounded grey area starts inside it, and
 * the last padding insets the text vertically.
 */
@Composable
fun DistanceMonitoringInfo() {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(LocalChatColors.current.secondaryBackground)
            .padding(top = 16.dp, bottom = 16.dp)
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            text = stringResource(id = R.string.doctor_list_distance_monitoring_info_title),
            color = LocalChatColors.current.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
        )
        Text(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            text = stringResource(id = R.string.doctor_list_distance_monitoring_info_description),
            color = LocalChatColors.current.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 22.sp,
        )
    }
}

/**
 * Renders one doctor as a clickable card. Tapping the card calls onItemClick, and the button calls
 * onMakeAppointment, both with the same Doctor.
 */
@Composable
fun DoctorCard(
    paddingValues: PaddingValues,
    doctor: Doctor,
    onItemClick: (Doctor) -> Unit,
    onMakeAppointment: (Doctor) -> Unit
) {
    // Each formatter is remembered per card, so it is built once with the locale in effect at
    // first composition. "H:mm" is a 24-hour time such as 9:05 or 17:30. "d MMMM" is a day with
    // the full month name in that locale.
    val timeFormat by remember { mutableStateOf(SimpleDateFormat("H:mm", Locale.getDefault())) }
    val dateFormat by remember { mutableStateOf(SimpleDateFormat("d MMMM", Locale.getDefault())) }

    // Null name parts are dropped before joining. For example, lastName "Lee", firstName "Ann" and
    // a null middleName give "Lee Ann".
    val fullName = doctor.run {
        listOfNotNull(lastName, firstName, middleName).joinToString(separator = " ")
    }

    // Takes the first character of lastName and then firstName, so "Lee" and "Ann" give "LA". If
    // both are null, or both are empty, the initials are empty.
    val initials = doctor.run {
        listOfNotNull(lastName, firstName).joinToString("") { it.take(1) }
    }

    // Only the first clinic's name is shown. With no clinics the text is empty, yet the line still
    // keeps its two-line minimum height.
    val specialty = doctor.clinicList.firstOrNull()?.name ?: ""

    val closestSlot = doctor.closestSlot
    // A null slot shows the "empty" string. Otherwise the seconds value is multiplied by 1000 to
    // get milliseconds, so 1_700_000_000 becomes 1_700_000_000_000. Today is checked before
    // tomorrow. Today shows the formatted time, tomorrow shows a fixed string, and any other day
    // shows only the date. Both strings are formatted even though at most one is used.
    val closestSlotText = if (closestSlot == null) {
        stringResource(id = R.string.doctor_list_closest_slot_empty)
    } else {
        // closestSlot is a Unix timestamp in seconds
        val closestSlotDate = Date(closestSlot * 1000)
        val hoursText = timeFormat.format(closestSlotDate)
        val dateText = dateFormat.format(closestSlotDate)
        when {
            isToday(closestSlotDate) -> stringResource(R.string.doctor_list_closest_slot_today, hoursText)
            isTomorrow(closestSlotDate) -> stringResource(id = R.string.doctor_list_closest_slot_tomorrow)
            else -> stringResource(R.string.doctor_list_closest_slot_date, dateText)
        }
    }
    // Null slot text is muted, and an available slot is highlighted with the accent colour.
    val closestSlotTextColor =
        if (closestSlot == null) LocalChatColors.current.secondaryText else LocalChatColors.current.accent

    // Padding comes first, so it spaces the cards apart outside the shadow. shadow with a shape
    // clips to it, so the background gets the 8dp rounded corners. The clickable comes last, so
    // its ripple covers the whole card surface.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues)
            .shadow(8.dp, RoundedCornerShape(8.dp))
            .background(LocalChatColors.current.cardBackground)
            .appClickable { onItemClick(doctor) }
    ) {
        // The status flags are constants here, so every card shows the online badge at its end
        // edge.
        DoctorStatusHeader(Modifier.align(Alignment.End), isOnline = true, isOffline = false)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
        ) {
            InitialsAvatar(Modifier.padding(start = 16.dp, end = 8.dp), 48.dp, doctor.avatarUrl, initials)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp)
            ) {
                // The minimum height of 36dp is two 18sp lines. Names of one or two lines take the
                // same space, so cards line up, and longer names are cut with an ellipsis.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .sizeIn(minHeight = 18.dp * 2f),
                    text = fullName,
                    color = LocalChatColors.current.primaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Start,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .sizeIn(minHeight = 18.dp * 2f),
                    text = specialty,
                    color = LocalChatColors.current.secondaryText,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    lineHeight = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
        // The price row exists only in the commercial configuration. Otherwise the card goes
        // straight from the name block to the slot row.
        if (AppConstants.IS_COMMERCIAL) {
            PriceText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                price = doctor.price
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = closestSlotText,
                color = closestSlotTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // The button is disabled when there is no closest slot, so onMakeAppointment only
            // fires for doctors with a known slot.
            ActionButton(
                modifier = Modifier.padding(start = 16.dp),
                contentPadding = PaddingValues(24.dp, 8.dp, 24.dp, 8.dp),
                enabled = closestSlot != null,
                title = stringResource(id = R.string.doctor_list_make_appointment),
                backgroundColor = LocalChatColors.current.primary,
                textColor = LocalChatColors.current.onPrimary,
                onClick = { onMakeAppointment(doctor) }
            )
        }
    }
}

/**
 * Header row of a section with a title, followed by a 1dp divider. onItemClick is wired to the
 * back icon, onItemLongClick to the close icon and onAction to the filter icon.
 */
@Composable
fun DoctorSection(
    modifier: Modifier = Modifier,
    title: String,
    isEnabled: Boolean = false,
    onItemClick: () -> Unit = {},
    onItemLongClick: () -> Unit = {},
    onAction: () -> Unit = {}
) {
    Column {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without the back button, a 16dp spacer keeps the title at the same start inset the
            // padded icon would give.
            if (isEnabled) {
                Box(
                    modifier = Modifier
                        .padding(2.dp)
                        .clip(CircleShape)
                        .appClickable(onItemClick)
                        .padding(6.dp)
                ) {
                    BackIcon()
                }
            } else {
                Spacer(modifier = Modifier.width(16.dp))
            }
            // The caller's modifier is applied to both the row and this title. weight(1f) lets the
            // title take the space left between the icons, up to two lines.
            Text(
                modifier = modifier
                    .weight(1f)
                    .padding(vertical = 16.dp),
                text = title,
                color = LocalChatColors.current.primaryText,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            if (AppConstants.IS_COMMERCIAL) {
                FilterIcon(Modifier.appClickable(onAction))
            }
            // The modifier order sets the touch and drawn areas. The clickable sits before the 6dp
            // padding, so the ripple circle is larger than the grey background circle. The final
            // 8dp padding puts the icon inside that grey circle.
            Box(
                modifier = Modifier
                    .padding(horizontal = 2.dp)
                    .clip(CircleShape)
                    .appClickable(onItemLongClick)
                    .padding(6.dp)
                    .background(LocalChatColors.current.secondaryBackground, CircleShape)
                    .padding(8.dp)
            ) {
                CloseIcon()
            }
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(LocalChatColors.current.divider)
        )
    }
}

/**
 * Fixed info panel built the same way as DistanceMonitoringInfo: outer margin, a rounded grey
 * background, then a title line at 20sp line height above a description at 22sp. Only the string
 * resources differ.
 */
@Composable
fun PersonalHelperInfo() {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(LocalChatColors.current.secondaryBackground)
            .padding(top = 16.dp, bottom = 16.dp)
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            text = stringResource(id = R.string.doctor_list_personal_helper_info_title),
            color = LocalChatColors.current.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
        )
        Text(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            text = stringResource(id = R.string.doctor_list_personal_helper_info_description),
            color = LocalChatColors.current.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 22.sp,
        )
    }
}
