/*
 * Draws a prescription detail screen in Jetpack Compose: a top bar with back and close icons above
 * a scrollable body built from a PrescriptionDataResponse. PrescriptionScreen sets up the theme
 * and insets provider, then hands a non-null prescription to PrescriptionDetails.
 * PrescriptionDetails stacks these blocks in order: a status banner, then the medicine, diagnosis
 * and general-info sections, then a support block and the action buttons. The response's
 * OfferStatus decides which banner shows, whether the support block appears and which buttons are
 * offered. Accept, decline and appointment taps go out through callbacks, but the support phone
 * link starts a dial intent on its own.
 */
package app.prescription.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.ChatViewState as ViewState
import app.ui.clickableWithRipple as clickableItem
import app.theme.LocalAppColors
import app.theme.LocalAppTypography
import com.google.accompanist.insets.ProvideWindowInsets as ProvideInsets
import app.log.Logger2
import app.offer.OfferStatus
import app.theme.ChatTheme as AppStyle
import ui.theme.ThemedContainer as AppTheme
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.prescription.PrescriptionDataResponse
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import ru.lordavel.lanrovex.ui.theme.component.SearchHighlighter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Entry composable. The back and close icons call their callbacks directly. When prescription is
 * null, only the top bar is drawn and nothing appears below it.
 */
@Composable
fun PrescriptionScreen(
    isRefreshing: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    onRefresh: () -> Unit,
    viewState: ViewState,
    prescription: PrescriptionDataResponse?,
    onAcceptClick: () -> Unit,
    onDeclineClick: () -> Unit,
    onMakeAppointmentClick: () -> Unit,
) {
    // The theme container is outermost, so LocalAppColors and the other theme locals read by every
    // section below resolve to the app theme. The insets provider sits inside it.
    AppTheme {
        ProvideInsets {
            Column(modifier = Modifier.fillMaxSize()) {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = onBackClick) {
                            Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                        }
                    },
                    actions = {
                        IconButton(onClick = onCloseClick) {
                            Icon(imageVector = Icons.Default.Close, contentDescription = null)
                        }
                    },
                )
                // A null prescription has no placeholder branch, so the screen shows just the bar
                // until a response is passed in.
                if (prescription != null) {
                    PrescriptionDetails(
                        response = prescription,
                        onAccept = onAcceptClick,
                        onDecline = onDeclineClick,
                        onMakeAppointment = onMakeAppointmentClick,
                    )
                }
            }
        }
    }
}

/**
 * Holds the only scroll container on the screen. The sections are ColumnScope extensions and emit
 * straight into this Column, so everything scrolls as one list.
 */
@Composable
fun PrescriptionDetails(response: PrescriptionDataResponse, onAccept: () -> Unit, onDecline: () -> Unit, onMakeAppointment: () -> Unit) {
    // navigationBarsPadding comes after verticalScroll, so it pads the scrolled content. The extra
    // bottom space is reached by scrolling and keeps the last buttons clear of the navigation bar.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .composed { Modifier.navigationBarsPadding() },
    ) {
        val annotation = response.status
        // The when is used as an expression, so it must cover every status. The empty strings for
        // NEW and PROVIDED are never drawn because hasStatusMessage is false for them. For
        // example, OVERDUE gives (true, expired title, expired subtitle) and the banner is shown.
        val (hasStatusMessage, statusTitle, statusSubtitle) = when (annotation) {
            OfferStatus.NEW -> Triple(false, "", "")
            OfferStatus.PROVIDED -> Triple(false, "", "")
            OfferStatus.DECLINED -> Triple(
                true,
                stringResource(R.string.prescription_info_declined_title),
                stringResource(R.string.prescription_info_declined_subtitle),
            )
            OfferStatus.OVERDUE -> Triple(
                true,
                stringResource(R.string.prescription_info_expired_title),
                stringResource(R.string.prescription_info_expired_subtitle),
            )
        }

        // Only DECLINED and OVERDUE reach this banner.
        if (hasStatusMessage) {
            HighlightedRow(
                modifier = Modifier.padding(top = 16.dp),
                label = statusTitle,
                value = statusSubtitle,
            )
        }

        // The medicines title sits 24dp below the banner when there is one, and 16dp below the top
        // bar when there is not.
        MedicinesSection(
            modifier = Modifier.padding(top = if (hasStatusMessage) 24.dp else 16.dp),
            response = response,
        )
        DiagnosesSection(modifier = Modifier.padding(top = 24.dp), response = response)
        GeneralInfoSection(modifier = Modifier.padding(top = 24.dp), response = response)

        // The support block appears only for NEW, the same status that ActionButtons gives the
        // accept and decline buttons.
        if (response.status == OfferStatus.NEW) {
            SupportInfo(modifier = Modifier.padding(top = 24.dp))
        }

        // The buttons come last, and their bottom padding ends the scrollable content.
        ActionButtons(
            modifier = Modifier.padding(top = 24.dp),
            response = response,
            onAccept = onAccept,
            onDecline = onDecline,
            onMakeAppointment = onMakeAppointment,
        )
    }
}

/**
 * Shows the author, creation date, expiry date and an inclusive-date note in one rounded surface
 * card below a section title.
 */
@Composable
fun ColumnScope.GeneralInfoSection(modifier: Modifier = Modifier, response: PrescriptionDataResponse) {
    // The formatter is remembered, so it is built once per composition instead of on every
    // recomposition. The pattern prints the day without padding, an abbreviated month name and a
    // four-digit year, all in the default locale.
    val dateFormat = remember { SimpleDateFormat("d MMM yyyy", Locale.getDefault()) }

    // The caller's modifier, including its top padding, applies to the title only. The card below
    // always uses its own fixed paddings.
    SectionTitle(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        text = stringResource(R.string.prescription_general_info_title),
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(AppStyle.colors.surface)
            .padding(16.dp),
    ) {
        val doctor = response.doctor
        // Null or blank name parts are dropped before joining, so last name "A", first name null
        // and middle name " " give "A". A null doctor gives an empty string.
        val doctorName = doctor?.let { listOf(it.lastName, it.firstName, it.middleName) }.orEmpty()
            .filterNot { it.isNullOrBlank() }.joinToString(" ")
        // The formatted author string is passed through highlightAll with the doctor name paired
        // to an empty string and an empty tag. The ClickableText below ignores taps, so this text
        // is display only.
        val doctorText = SearchHighlighter.highlightAll(
            stringResource(R.string.prescription_general_info_author, doctorName),
            *arrayOf(doctorName to ""),
            tag = "",
        )
        ClickableText(
            text = doctorText,
            modifier = Modifier.fillMaxWidth(),
            style = AppStyle.typography.body.copy(
                color = AppStyle.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Start,
                lineHeight = 20.sp,
            ),
            overflow = TextOverflow.Ellipsis,
            onClick = remember { { _: Int -> } },
        )

        val createDate = response.createDate
        // A null creation date gives empty text, but the Text still keeps its 8dp top padding.
        val createText = createDate?.let { dateFormat.format(createDate) }.orEmpty()
        Text(
            text = createText,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            color = AppStyle.colors.textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // This 1dp Spacer with a background colour draws the divider between the creation and
        // expiry lines.
        Spacer(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(AppStyle.colors.divider),
        )

        val expireDate = response.expireDate
        // A null expiry date is passed as an empty argument, so the resource string is still shown
        // without a date in it.
        val expireText = expireDate?.let { dateFormat.format(expireDate) }.orEmpty()
        val expireDateText = stringResource(R.string.prescription_general_info_expire_date, expireText)
        Text(
            text = expireDateText,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            color = AppStyle.colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
        )

        val inclusiveText = stringResource(R.string.prescription_general_info_expire_date_inclusive)
        Text(
            text = inclusiveText,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            color = AppStyle.colors.textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Lists the diagnosis codes and names, then an optional recommendation block, inside a single
 * card.
 */
@Composable
fun ColumnScope.DiagnosesSection(modifier: Modifier = Modifier, response: PrescriptionDataResponse) {
    SectionTitle(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        text = stringResource(R.string.prescription_diseases_title),
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(LocalAppColors.current.surface)
            .padding(16.dp),
    ) {
        // A null list is treated as empty, so no rows are drawn. The card then holds only the
        // recommendation, or nothing but its padding.
        val diagnoses = response.mkbs.orEmpty()
        // Rows after the first get 8dp of top padding, so the first row sits flush with the card's
        // 16dp inner padding.
        diagnoses.forEachIndexed { index, mkb ->
            Text(
                text = "${mkb.code} ${mkb.name}",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = if (index == 0) 0.dp else 8.dp),
                color = LocalAppColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
            )
        }

        // The divider appears only when both parts exist, so a lone list or a lone recommendation
        // never gets a stray line above or below it.
        if (diagnoses.isNotEmpty() && response.recommendation != null) {
            Spacer(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(LocalAppColors.current.divider),
            )
        }

        // The recommendation is shown under its own title, reusing SectionTitle inside the card.
        response.recommendation?.let { recommendation ->
            SectionTitle(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.prescription_anamnesis_title),
            )
            Text(
                text = recommendation,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                color = LocalAppColors.current.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Draws one collapsible card per medicine. The header shows the number and name, and the expanded
 * card adds six label/value rows.
 */
@Composable
fun ColumnScope.MedicinesSection(modifier: Modifier = Modifier, response: PrescriptionDataResponse) {
    val medicines = response.medicineList.orEmpty()
    SectionTitle(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        text = stringResource(R.string.prescription_medicine_title),
    )
    // The medicine cards are emitted straight into the parent Column, each with 8dp top spacing.
    // An empty or null list leaves only the title.
    medicines.forEachIndexed { index, medicine ->
        val shape = RoundedCornerShape(8.dp)
        // This state is remembered without a key, so it is tied to the call's position in the
        // loop. Expansion follows the index, not the medicine, if the list changes order.
        var isExpanded by remember { mutableStateOf(false) }
        // The toggle lambda is remembered, so clickableItem gets the same instance each time. It
        // writes through the state delegate, so a tap still flips the current value.
        val toggleExpanded = remember { { isExpanded = !isExpanded } }
        // clip comes before clickableItem and border, so the ripple and the outline both follow
        // the rounded shape. animateContentSize animates the height change when the detail rows
        // appear or disappear.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                .clip(shape)
                .clickableItem(toggleExpanded)
                .border(width = 1.dp, color = LocalAppColors.current.divider, shape = shape)
                .animateContentSize(),
        ) {
            // The chevron turns from 0 to 180 degrees when the card expands and turns back when it
            // collapses.
            val rotation by animateFloatAsState(targetValue = if (isExpanded) 180f else 0f)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LocalAppColors.current.surfaceVariant)
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The list is numbered from 1, so the third medicine reads "3. " followed by its
                // name, cut to one line.
                Text(
                    text = "${index + 1}. ${medicine.name}",
                    modifier = Modifier.weight(1f),
                    color = LocalAppColors.current.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Start,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_chevron_down_16),
                    contentDescription = null,
                    modifier = Modifier.rotate(rotation),
                    colorFilter = ColorFilter.tint(LocalAppColors.current.icon),
                )
            }

            // A collapsed card shows only the header row.
            if (isExpanded) {
                // A null instruction turns every instruction value into an empty string. The
                // labels are still drawn, with blank values under them.
                val instruction = medicine.instruction
                DetailRow(modifier = Modifier.padding(top = 12.dp), label = stringResource(R.string.prescription_medicine_name_title), value = medicine.name.orEmpty())
                DetailRow(modifier = Modifier.padding(top = 12.dp), label = stringResource(R.string.prescription_medicine_dose_title), value = instruction?.dose.orEmpty())
                DetailRow(modifier = Modifier.padding(top = 12.dp), label = stringResource(R.string.prescription_medicine_method_taking_title), value = instruction?.methodTaking.orEmpty())
                DetailRow(modifier = Modifier.padding(top = 12.dp), label = stringResource(R.string.prescription_medicine_frequency_taking_title), value = instruction?.frequencyTaking.orEmpty())
                DetailRow(modifier = Modifier.padding(top = 12.dp), label = stringResource(R.string.prescription_medicine_duration_title), value = instruction?.duration.orEmpty())
                // Only the last row has bottom padding, which gives the expanded card its 12dp
                // bottom margin.
                DetailRow(modifier = Modifier.padding(top = 12.dp, bottom = 12.dp), label = stringResource(R.string.prescription_medicine_time_of_taking_title), value = instruction?.timeOfTaking.orEmpty())
            }
        }
    }
}

/**
 * Draws a label and a value with a 4dp accent bar down the left edge, sized to the full height of
 * the block.
 */
@Composable
fun HighlightedRow(modifier: Modifier = Modifier, label: String, value: String) {
    // The colour is read here because CompositionLocal values can only be read during composition,
    // not inside the draw lambda.
    val accentColor = LocalAppColors.current.accent
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .drawWithCache {
                onDrawBehind {
                    // drawWithCache comes after the horizontal padding, so the bar starts at the
                    // padded left edge, 16dp in from the screen edge. Its height tracks the
                    // column's measured height.
                    drawRect(color = accentColor, size = Size(4.dp.toPx(), size.height))
                }
            },
    ) {
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp),
            color = LocalAppColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = value,
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
            color = LocalAppColors.current.textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Shows the same accent-barred block as HighlightedRow, holding a description and a tappable
 * support phone line.
 */
@Composable
fun SupportInfo(modifier: Modifier = Modifier) {
    val accentColor = LocalAppColors.current.accent
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .drawWithCache {
                onDrawBehind {
                    drawRect(color = accentColor, size = Size(4.dp.toPx(), size.height))
                }
            },
    ) {
        Text(
            text = stringResource(R.string.prescription_support_info_description),
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp),
            color = LocalAppColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
        )

        val context = LocalContext.current
        val rawPhone = stringResource(R.string.prescription_support_info_phone_snippet)
        // Only spaces and en dashes are removed, so "12 34–56" becomes "123456". A plain hyphen
        // would stay in the result.
        val dialable = rawPhone.replace(" ", "").replace("–", "")
        // The raw phone text is paired with its dialable form under the "phone" tag. The click
        // handler below reads the annotation item and dials it.
        val phoneText = SearchHighlighter.highlightAll(
            stringResource(R.string.prescription_support_info_phone),
            *arrayOf(rawPhone to dialable),
            tag = "phone",
        )
        ClickableText(
            text = phoneText,
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
            style = LocalAppTypography.current.body.copy(
                color = LocalAppColors.current.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
            ),
            overflow = TextOverflow.Ellipsis,
            onClick = remember {
                { offset: Int ->
                    // The annotation item holds the number to dial
                    val phoneAnnotation = phoneText.getStringAnnotations(offset, offset).firstOrNull()
                    // A tap outside any annotated range finds no annotation and does nothing. The
                    // lookup does not filter by tag, so any annotation at that offset would be
                    // used.
                    if (phoneAnnotation != null) {
                        val phone = phoneAnnotation.item
                        try {
                            val intent = Intent(Intent.ACTION_DIAL).apply {
                                // ACTION_DIAL opens a dialer with the number already filled in and
                                // does not place the call.
                                data = Uri.parse("tel:$phone")
                            }
                            // The intent is started from the composition's LocalContext.
                            context.startActivity(intent)
                        } catch (t: ActivityNotFoundException) {
                            // When no app can handle the dial intent, the error is logged and the
                            // tap has no visible effect.
                            Logger2.error(t)
                        }
                    }
                }
            },
        )
    }
}

/**
 * Stacks a medium-weight label over a normal-weight value, 4dp apart. The 8dp horizontal padding
 * matches the card header, so the text lines up with the medicine name.
 */
@Composable
fun DetailRow(modifier: Modifier = Modifier, label: String, value: String) {
    Column(modifier = modifier.padding(horizontal = 8.dp)) {
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth(),
            color = LocalAppColors.current.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = value,
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            color = LocalAppColors.current.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Section header text, cut to a single line with an ellipsis.
 */
@Composable
fun SectionTitle(modifier: Modifier = Modifier, text: String) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth(),
        color = LocalAppColors.current.textPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Start,
        lineHeight = 18.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Chooses the buttons from the status. NEW gets accept and decline, OVERDUE gets make-appointment,
 * and PROVIDED and DECLINED get none.
 */
@Composable
fun ActionButtons(
    modifier: Modifier,
    response: PrescriptionDataResponse,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onMakeAppointment: () -> Unit,
) {
    val status = response.status

    // The Column is drawn even when no buttons are shown, so its 16dp bottom padding always ends
    // the screen. spacedBy puts 8dp between the two NEW buttons.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // All four statuses are listed explicitly, and the two that show no buttons map to Unit.
        when (status) {
            OfferStatus.NEW -> {
                // Accept uses the primary style, while decline and make-appointment use the light
                // style.
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    buttonType = ButtonStyle.PRIMARY,
                    buttonSize = ButtonSize.M,
                    buttonShape = ButtonShape.DEFAULT,
                    text = stringResource(R.string.prescription_action_accept),
                    onClick = onAccept,
                )
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    buttonType = ButtonStyle.LIGHT,
                    buttonSize = ButtonSize.M,
                    buttonShape = ButtonShape.DEFAULT,
                    text = stringResource(R.string.prescription_action_decline),
                    onClick = onDecline,
                )
            }

            OfferStatus.PROVIDED -> Unit
            OfferStatus.DECLINED -> Unit
            OfferStatus.OVERDUE -> {
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    buttonType = ButtonStyle.LIGHT,
                    buttonSize = ButtonSize.M,
                    buttonShape = ButtonShape.DEFAULT,
                    text = stringResource(R.string.prescription_action_make_appointment),
                    onClick = onMakeAppointment,
                )
            }
        }
    }
}
