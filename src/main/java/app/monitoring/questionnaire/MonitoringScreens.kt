/*
 * Builds a Compose screen that describes one monitoring task from a TaskQuestionnaireResponse.
 * renderQuestionnaire sets up a Scaffold with back and close icons on top and one action button at
 * the bottom, and uses renderMonitoringInfo as the body. renderMonitoringInfo lays out a scrolling
 * column: it calls DateTimeBlockContent, renderDeviceInfo, renderPatientDetails and
 * renderDoctorDetails, then adds its own rows for frequency, runs per day, stages, fill time and
 * an optional warning. Several values are cached with remember and no key, so they keep what the
 * first response gave them for as long as the composable stays in composition. The isReadOnly flag
 * disables the bottom button and reaches the body as `enabled`, where it switches on the warning
 * banner.
 */
package app.monitoring.questionnaire

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.insets.ProvideWindowInsets

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import app.theme.ChatTheme

import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailDoctor
import ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailPatient
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse
import ru.lordavel.lanrovex.ui.theme.component.InitialsAvatar

import app.ui.ChatViewState

import ui.theme.ThemedContainer

import app.model5.ReportFrequency

/**
 * Монитор показателей задания по заданию
 */
@Composable
fun renderQuestionnaire(
    viewState: ChatViewState,
    taskQuestionnaire: TaskQuestionnaireResponse,
    onCloseClick: () -> Unit,
    onBackClick: () -> Unit,
    isLoading: Boolean,
    onContinueClick: () -> Unit,
    isReadOnly: Boolean,
    onRefresh: () -> Unit
) {
    ThemedContainer {
        // Accompanist's ProvideWindowInsets makes window inset values available to everything
        // composed inside the Scaffold.
        ProvideWindowInsets {
            Scaffold(
                topBar = {
                    Column {
                        // The back icon sits at the left edge, the close icon at the right, and a
                        // weighted spacer between them takes up the remaining width.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            /**
                             * Кнопки с навигацией
                             */
                            Icon(
                                painter = painterResource(id = R.drawable.ic_back),
                                contentDescription = null,
                                modifier = Modifier
                                    .clickable {
                                        // Back only calls onBackClick and does not trigger the
                                        // refresh that the close icon triggers.
                                        onBackClick.invoke()
                                    }
                                    .padding(horizontal = 8.dp),
                                tint = ChatTheme.LocalChatColors.current.tintColor
                            )
                            // A weight of 1 takes all the width the two icons leave, which pushes
                            // the close icon flush right.
                            Spacer(modifier = Modifier
                                .weight(weight = 1.0f)
                            )
                            Icon(
                                painter = painterResource(R.drawable.ic_close),
                                contentDescription = null,
                                tint = ChatTheme.LocalChatColors.current.tintColor,
                                modifier = Modifier
                                    .clickable {
                                        // Close runs two callbacks in order within the same click:
                                        // onCloseClick first, then onRefresh.
                                        onCloseClick.invoke()
                                        onRefresh.invoke()
                                    }
                                    .padding(horizontal = 8.dp),

                                )

                        }
                    }
                },
                bottomBar = {
                 Button(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        onClick = {
                            onContinueClick.invoke()
                        },
                     enabled = !isReadOnly // Отключаем кнопку в режиме просмотра
                    ) {
                       // The label follows the same isReadOnly flag that sets `enabled`:
                       // close_data_collection when read-only and continue_data otherwise.
                       Text(
                            text = if (isReadOnly) {
                                stringResource(id = ru.lordavel.lanrovex.R.string.close_data_collection)
                            } else {
                                stringResource(id = ru.lordavel.lanrovex.R.string.continue_data)
                            },
                            modifier = Modifier.padding(vertical = 8.dp),
                            fontSize = 16.sp,
                        )

                    }
                },
                content = {
                    Box(modifier = Modifier.fillMaxSize()) {
                        // isReadOnly is passed as `enabled`, so enabled true here means read-only
                        // mode. The 5.dp elevation becomes the height of the spacer at the end of
                        // the scrolling column.
                        renderMonitoringInfo(
                            response = taskQuestionnaire,
                            elevation = 5.dp,
                            enabled = isReadOnly
                        )
                    }
                }
            )
        }
    }
}

/**
 * Shows a grey rounded card that names a device when the response reports a pending device, and
 * otherwise shows only an empty gap. The device name goes into two string resources, one for the
 * title and one for the body.
 */
@Composable
fun renderDeviceInfo(
    taskQuestionnaire: TaskQuestionnaireResponse,
) {
    if (taskQuestionnaire.hasPendingDevice()) {
        // The pair is computed once, because remember has no key, so a later taskQuestionnaire
        // keeps the first device's names. Checks run in order and the first match wins; anything
        // not matched falls through to the lanvoto names. The first form fills the title string
        // and the second the body string, so both forms must name the same device.
        val (deviceName, deviceNameVariant) = remember {
            when {
                taskQuestionnaire.hasEcgHolter() -> "холтер ЭКГ" to "холтера ЭКГ"
                taskQuestionnaire.hasFetalMonitor() -> "фетальный монитор" to "фетального монитора"
                taskQuestionnaire.hasGardarex() -> "глюкометр" to "глюкометра"
                else -> "тонометр" to "тонометра"
            }
        }
        // Padding comes before background in the chain, so the 24dp sits outside the grey fill.
        // This keeps the space above and below the card equal to the 24dp spacer in the else
        // branch.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp)
                .background(
                    color = ChatTheme.LocalChatColors.current.paleGrey,
                    shape = RoundedCornerShape(8.dp),
                ),
        ) {
            // The 8dp spacers at the top, between the texts and at the bottom act as vertical
            // padding inside the card, because the texts only have horizontal padding.
            Spacer(Modifier.height(8.dp))
            Text(
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                text = stringResource(R.string.monitoring_no_device_title, deviceName),
                lineHeight = 16.sp,
                color = ChatTheme.LocalChatColors.current.titleText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,

            )
            Spacer(Modifier.height(8.dp))
            // The body text uses the second name form at 14sp in baseGray, below the 16sp title.
            Text(
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                text = stringResource(R.string.monitoring_no_device_text, deviceNameVariant),
                lineHeight = 16.sp,
                color = ChatTheme.LocalChatColors.current.baseGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,

                )
            Spacer(Modifier.height(8.dp))
        }
    } else {
        // Without a pending device, this spacer keeps the same 24dp gap between the date row and
        // the patient block as the card's outer padding.
        Spacer(modifier = Modifier
            .height(24.dp)
        )
    }
}

/**
 * Shows startDate as two grey chips side by side, one with a date icon and one with a time icon.
 */
@Composable
fun DateTimeBlockContent(
    startDate: Date
) {
    // remember has no key, so if startDate changes while this composable stays in composition, the
    // old text remains. "dd MMMM" gives a two-digit day and the full month name in the device's
    // default locale.
    val date = remember {
        SimpleDateFormat("dd MMMM", Locale.getDefault()).format(startDate)
    }

    // "HH:mm" is a 24-hour clock with leading zeros, so 9:05 p.m. is shown as "21:05".
    val hour = remember {
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(startDate)
    }

    // The outer row fills the width, but each chip wraps its content, so both chips stay at the
    // left.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(ChatTheme.LocalChatColors.current.paleGrey),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_monitoring_date),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(16.dp),
            )

            Text(
                modifier = Modifier
                    .padding(vertical = 4.dp),
                text = date,
                color = ChatTheme.LocalChatColors.current.textPrimary,
                lineHeight = 20.sp,
                fontSize = 14.sp,
            )

            // The icon has 4dp padding on each side and the text has only vertical padding. This
            // trailing 8dp spacer supplies the right inset of the chip.
            Spacer(
                modifier = Modifier
                    .width(8.dp)
            )
        }

        // The gap between the date chip and the time chip.
        Spacer(
            modifier = Modifier
                .width(8.dp)
        )

        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(ChatTheme.LocalChatColors.current.paleGrey),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_monitoring_time),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(16.dp),
            )

            Text(
                modifier = Modifier
                    .padding(vertical = 4.dp),
                text = hour,
                color = ChatTheme.LocalChatColors.current.textPrimary,
                lineHeight = 20.sp,
                fontSize = 14.sp,
            )

            Spacer(
                    modifier = Modifier
                        .width(8.dp)
                    )
        }
    }
}


/**
 * Shows a bold heading, then a row with an initials avatar and the patient's full name. A null
 * patient gives the initials "AA" and an empty name.
 */
@Composable
fun renderPatientDetails(patient: MonitoringDetailPatient?) {
    Text(
        text = stringResource(id = R.string.monitoring_patient),
        color = ChatTheme.LocalChatColors.current.textPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )

    Spacer(modifier = Modifier
        .height(8.dp)
    )

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Initials are built like this: if lastName is present, use the last name and the first
        // name. If lastName is blank, use the first name and the middle name, or only the first
        // name when the middle name is blank. For example, lastName "Kx" with firstName "Ly" gives
        // "KL", and a blank lastName with firstName "Ly" and no middle name gives "L".
        InitialsAvatar(
            size = 36.dp,
            initials = patient?.let { pat ->
                val name = if (pat.lastName.isNullOrBlank()) {
                    // takeIf returns null when middleName is null or blank, and the elvis then
                    // falls back to firstName alone.
                    listOf(pat.firstName, pat.middleName)
                        .takeIf { pat.middleName.isNullOrBlank().not() }
                        ?: listOf(pat.firstName)
                } else {
                    listOf(pat.lastName, pat.firstName)
                }
                // Each part gives its first character; a null or empty part gives nothing, so
                // all-empty names produce an empty string rather than "AA".
                name.joinToString("") { it?.firstOrNull()?.toString() ?: "" }
            } ?: "AA",
        )

        Spacer(modifier = Modifier.width(16.dp))

        // Null or blank name parts are dropped and the rest are joined with single spaces. The
        // weight makes the text fill the space after the avatar, and anything longer than two
        // lines is cut with an ellipsis.
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f, fill = true)
                .padding(end = 8.dp),
            text = patient?.let { pat ->
                listOf(pat.lastName, pat.firstName, pat.middleName)
                    .filterNot { it.isNullOrBlank() }.joinToString(" ")
            } ?: "",
            color = ChatTheme.LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

/**
 * Works like renderPatientDetails but for the doctor, and also passes the doctor's avatarUrl to
 * the avatar.
 */
@Composable
fun renderDoctorDetails(doctor: MonitoringDetailDoctor?) {
    Text(
        text = stringResource(id = R.string.monitoring_doctor),
        color = ChatTheme.LocalChatColors.current.textPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
    Spacer(
        modifier = Modifier
            .height(8.dp)
    )
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The safe call means a null doctor or a null lastName gives null, and the elvis turns
        // that null into true. For example, lastName null leads to `doctor?.lastName` being null,
        // isNullOrBlank is skipped, and the result is true. This flag replaces the inline lastName
        // check used in the patient version.
        val isNameEmpty = doctor?.lastName?.isNullOrBlank() ?: true
        InitialsAvatar(
            imageUrl = doctor?.avatarUrl,
            size = 36.dp,
            initials = doctor?.let { doc ->
                val name = if (isNameEmpty) {
                    listOf(doc.firstName, doc.middleName)
                        .takeIf { doc.middleName.isNullOrBlank().not() }
                        ?: listOf(doc.firstName)
                } else {
                    listOf(doc.lastName, doc.firstName)
                }
                name.joinToString("") { it?.firstOrNull()?.toString() ?: "" }
            } ?: "AA",
        )

        Spacer(
            modifier = Modifier
                .width(16.dp)
        )

        // The full name is built the same way as the patient's: blank parts are filtered out, the
        // rest are joined with spaces, and the text is capped at two lines.
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f, true)
                .padding(end = 8.dp),
            text = doctor?.let { doc ->
                listOf(doc.lastName, doc.firstName, doc.middleName)
                    .filterNot { it.isNullOrBlank() }.joinToString(" ")

            } ?: "",
            color = ChatTheme.LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

/**
 * Builds the scrolling body. It formats frequency and runs per day once, places the date, device,
 * patient and doctor blocks, then adds labelled rows for the task name, periodicity, collection
 * count, stages and estimated time. When `enabled` is true it also shows a warning banner.
 * `elevation` sets the height of the trailing spacer.
 */
@Composable
fun renderMonitoringInfo(
    response: TaskQuestionnaireResponse,
    elevation: Dp,
    enabled: Boolean,

    ) {
    // The context is read during composition so that the remember blocks below can call getString,
    // because stringResource cannot be called inside remember.
    val context = LocalContext.current
    // Each ReportFrequency case maps to its own string. Because `when` is used as an expression, a
    // new case with no branch stops compilation. A null frequency gives an empty string, and
    // remember has no key, so a later response with a different frequency keeps the first text.
    val frequency = remember {
        (response.frequency?.let {
            context.getString(
                when (it) {
                    ReportFrequency.Daily -> R.string.monitoring_frequency_daily
                    ReportFrequency.Weekly -> R.string.monitoring_frequency_weekly
                    ReportFrequency.Monthly -> R.string.monitoring_frequency_monthly
                    ReportFrequency.Quarterly -> R.string.monitoring_frequency_quarterly
                    ReportFrequency.Yearly -> R.string.monitoring_frequency_yearly
                    ReportFrequency.EachTwoDays -> R.string.monitoring_frequency_two
                    ReportFrequency.EachThreeDays -> R.string.monitoring_frequency_three
                    ReportFrequency.EachFiveDays -> R.string.monitoring_frequency_five
                    ReportFrequency.EachTenDays -> R.string.monitoring_frequency_ten
                },
            )
        })
            ?: ""
    }

    // Only 2, 3 and 4 use monitoring_times_per_day. Every other count, including 0, 1, 5 and 22,
    // uses monitoring_time_per_day, and the count is passed as the format argument. A null
    // tasksPerDay gives an empty string.
    val times = remember {
        response.tasksPerDay?.toInt()?.let {
            when (it) {
                2, 3, 4 -> context.getString(R.string.monitoring_times_per_day, it)
                else -> context.getString(R.string.monitoring_time_per_day, it)
            }
        } ?: ""
    }
    // Padding is applied before verticalScroll, so the 16dp side margins stay fixed while the
    // content scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
    ) {
        // A null startDate falls back to the current time. DateTimeBlockContent remembers its
        // first formatted text, so a later fallback value does not change what is shown.
        val startDate = response.startDate ?: Date()
        DateTimeBlockContent(startDate)

        // renderDeviceInfo provides the 24dp gap under the date chips in both of its branches, so
        // no spacer is added here.
        renderDeviceInfo(response)

        renderPatientDetails(
            response.patient,
        )

        Spacer(
            modifier = Modifier
                .height(24.dp)
        )

        renderDoctorDetails(response.doctor)

        Spacer(
            modifier = Modifier
                .height(24.dp)
        )

        Text(
            text = stringResource(id = R.string.monitoring),
            color = ChatTheme.LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(
            modifier = Modifier
                .height(8.dp)
        )

        Text(
            text = response.name ?: "",
            color = ChatTheme.LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )

        Spacer(
            modifier = Modifier
                .height(24.dp)
        )

        Text(
            text = stringResource(id = R.string.monitoring_periodicity),
            color = ChatTheme.LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(
            modifier = Modifier
                .height(8.dp)
        )

        Text(
            text = frequency,
            color = ChatTheme.LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )

        Spacer(
            modifier = Modifier
                .height(24.dp)
        )

        Text(
            text = stringResource(id = R.string.monitoring_data_collection),
            color = ChatTheme.LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(modifier = Modifier
            .height(8.dp)
        )


        Text(
            text = times,
            color = ChatTheme.LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )

        Spacer(
            modifier = Modifier
                .height(24.dp)
        )

        Text(
            text = stringResource(id = R.string.monitoring_stages),
            color = ChatTheme.LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )

        // The 8dp gap below the stages heading depends on hasAnyKnownDevice. Whether a device
        // stage line actually follows depends on the four checks below.
        if (response.hasAnyKnownDevice()) {
            Spacer(modifier = Modifier
                .height(8.dp)
            )
        }

        // At most one device stage is shown, with priority fetal monitor, lanvoto, gardarex,
        // ECG holter. This order differs from renderDeviceInfo, which checks the ECG holter first.
        if (response.hasFetalMonitor()) {
            Text(
                text = stringResource(id = R.string.monitoring_phase_ktg),
                color = ChatTheme.LocalChatColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        } else if (response.hasLanvoto()) {
            Text(
                text = stringResource(id = R.string.monitoring_phase_lanvoto),
                color = ChatTheme.LocalChatColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        } else if (response.hasGardarex()) {
            Text(
                text = stringResource(id = R.string.monitoring_phase_gardarex),
                color = ChatTheme.LocalChatColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        } else if (response.hasEcgHolter()) {
            Text(
                text = stringResource(id = R.string.monitoring_phase_ecg),
                color = ChatTheme.LocalChatColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // When there is a manual stage, its number is 2 if the response has any known device and 1
        // otherwise. For example, a fetal monitor plus a manual indicator shows the monitor stage
        // and then questionnaire stage 2.
        if (response.hasManualIndicator()) {
            Spacer(
                modifier = Modifier
                    .height(8.dp)
            )

            Text(
                text = stringResource(
                    id = R.string.monitoring_phase_anketa,
                    if (response.hasAnyKnownDevice()) 2 else 1,
                ),
                color = ChatTheme.LocalChatColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }

        Spacer(
            modifier = Modifier
                .height(24.dp)
        )
        Text(
            text = stringResource(id = R.string.monitoring_estimated_filling_time),
            color = ChatTheme.LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(modifier = Modifier
            .height(8.dp)
        )

        // The value's toString is joined to a fixed suffix that is hard-coded rather than taken
        // from resources, so it does not change with locale or count.
        Text(
            text = response.averageTimeToFill.toString() + " минут",
            color = ChatTheme.LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // `enabled` comes from isReadOnly, so the banner appears only in read-only mode. Padding
        // follows the background, so the 16dp sits inside the laPrimary fill.
        if (enabled) {
            Spacer(
                modifier = Modifier
                    .height(24.dp)
            )
            Text(
                text = stringResource(id = R.string.lanvoto_warning),
                fontSize = 16.sp,
                color = ChatTheme.LocalChatColors.current.textPrimary,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = ChatTheme.LocalChatColors.current.laPrimary,
                        shape = RoundedCornerShape(8.dp),
                    )
                    .padding(16.dp),
                textAlign = TextAlign.Start,
            )
        }

        // The final spacer uses the caller's elevation, 5dp from renderQuestionnaire, as empty
        // space after the last row.
        Spacer(
            modifier = Modifier
                .height(elevation)
        )
    }
}
