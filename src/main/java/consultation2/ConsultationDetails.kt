/*
 * Renders a read-only page of consultation details with Jetpack Compose. ConsultationScreen wraps
 * AboutConsultationScreen in the theme and a window-insets provider, and ConsultationContent
 * stacks the sections in a fixed order inside one vertically scrolling column. Each section reads
 * its own fields from ConsultationResponse or from the lists passed down, and the documents and
 * files sections emit nothing when their lists are empty. No state is kept here: the caller owns
 * loadingFileSet, which decides which file tiles show a spinner. File taps go back to the caller
 * through onFileClick, while agreement taps open a browser intent directly.
 */
package consultation2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model4.Profile
import ru.lordavel.lanrovex.BuildConfig
import app.theme.LocalChatColors
import app.ui.ChatViewState
import app.ui.clickableWithRipple
import app.log.Logger2
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.AgreementResponse
import ru.lordavel.lanrovex.data.network.FileResponse
import ru.lordavel.lanrovex.data.network.consultation.ConsultationResponse
import ru.lordavel.lanrovex.ui.theme.component.InitialsAvatar
import app.theme.ChatFontFamily as AppFontFamily
import ui.theme.ThemedContainer

@Composable
fun ConsultationScreen(
    showTitle: Boolean,
    viewState: ChatViewState,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    onRefresh: () -> Unit,
    consultation: ConsultationResponse?,
    userAgreements: List<AgreementResponse>,
    profile: Profile?,
    files: List<FileResponse>,
    loadingFileSet: Set<String>,
    onFileClick: (FileResponse) -> Unit,
) {
    // ThemedContainer sits outermost, so every LocalChatColors lookup in the sections below
    // resolves against the theme it provides.
    ThemedContainer {
        // The accompanist navigationBarsPadding used in ConsultationContent reads insets from an
        // enclosing ProvideWindowInsets, so this provider must stay above the content.
        ProvideWindowInsets {
            // The one back callback switches on showTitle: with a title shown it goes back,
            // otherwise it closes. For example, showTitle = false routes the back action to
            // onCloseClick.
            AboutConsultationScreen(
                showBack = showTitle,
                onBack = if (showTitle) onBackClick else onCloseClick,
                onRetry = onRefresh,
                viewState = viewState,
                consultation = consultation,
                agreements = userAgreements,
                profile = profile,
                files = files,
                selectedFileIds = loadingFileSet,
                onFileClick = onFileClick,
                onOpenAgreement = {}
            )
        }
    }
}

@Composable
fun CommunicationSection(modifier: Modifier = Modifier, communicationType: Int) {
    // 1 is audio, 2 is video, anything else is chat
    val communicationText = remember {
        // remember has no key here, so the label is chosen on first composition and kept even if
        // communicationType changes later. A null method reaches this point as 0 and falls to the
        // last branch.
        when (communicationType) {
            1 -> "Аудио"
            2 -> "Видео"
            else -> "Чат"
        }
    }
    // spacedBy adds 8dp between children, so the 24dp spacer becomes 32dp of space above the
    // title.
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        // The section title comes from a string resource, while the value below is one of the
        // fixed literals chosen above.
        SectionTitle(title = stringResource(R.string.about_consultation_communication_title))
        Text(
            text = communicationText,
            modifier = modifier.fillMaxWidth(),
            color = LocalChatColors.current.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
fun DescriptionSection(
    modifier: Modifier = Modifier,
    consultation: ConsultationResponse
) {
    // A null body becomes an empty string, so the bordered card is still drawn, only with no text
    // in it.
    val descriptionText = consultation.body.orEmpty()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        SectionTitle(title = stringResource(R.string.about_consultation_description_title))
        // Padding is applied after background, so the 16dp falls inside the rounded card and the
        // text sits inset within it.
        Text(
            text = descriptionText,
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .background(LocalChatColors.current.cardBackground, RoundedCornerShape(8.dp))
                .padding(16.dp),
            color = LocalChatColors.current.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun DoctorSection(
    modifier: Modifier = Modifier,
    consultation: ConsultationResponse
) {
    val doctor = consultation.doctor
    // The initials take the first character of lastName then firstName, and null parts are
    // dropped. For example, lastName "Kay" and firstName "Lee" give "KL", and a null doctor gives
    // "".
    val doctorName = doctor?.let { listOfNotNull(it.lastName, it.firstName).joinToString("") { n -> n.take(1) } }.orEmpty()
    // The full name keeps the last, first, middle order with single spaces, and any null part is
    // left out rather than shown as blank.
    val doctorFullName = doctor?.let { listOfNotNull(it.lastName, it.firstName, it.middleName).joinToString(" ") }.orEmpty()
    // A null doctor or a null specializations list both give an empty line, and several names read
    // like "A, B".
    val specialties = doctor?.specializations?.map { it.name }?.joinToString(", ") ?: ""

    Row(modifier = modifier.padding(horizontal = 16.dp)) {
        // InitialsAvatar gets both the avatar URL and the initials, so the initials are still
        // available when avatarUrl is null.
        InitialsAvatar(
            size = 48.dp,
            imageUrl = doctor?.avatarUrl,
            initials = doctorName,
        )
        // weight(1f) gives the text column whatever width is left after the 48dp avatar, so long
        // names wrap or ellipsize instead of pushing the row wider.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp)
        ) {
            Text(
                text = doctorFullName,
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.primaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
            Text(
                text = specialties,
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.secondaryText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFontFamily,
                textAlign = TextAlign.Start,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

@Composable
fun AgreementItem(
    modifier: Modifier = Modifier,
    agreement: AgreementResponse
) {
    val context = LocalContext.current
    // clip comes before background and the click modifier, so both the fill and the ripple stay
    // inside the 4dp rounded corners.
    val shape = RoundedCornerShape(4.dp)
    val agreementName = agreement.title.orEmpty()

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(LocalChatColors.current.cardBackground, shape)
            .clickableWithRipple {
                // A null fileLink makes the tap do nothing, even though the ripple still shows.
                agreement.fileLink?.let { url ->
                    val completeUrl = if (url.startsWith("https://") || url.startsWith("http://")) url else "https://$url"
                    try {
                        // This needs an app that handles ACTION_VIEW for the URI; the launch uses
                        // the composition's Context.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(completeUrl)))
                    } catch (e: ActivityNotFoundException) {
                        // Only ActivityNotFoundException is caught and logged, so the tap silently
                        // does nothing on a device with no matching app.
                        Logger2.error(e)
                    }
                }
            }
            .padding(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_document_24),
            contentDescription = null,
            colorFilter = ColorFilter.tint(LocalChatColors.current.iconTint)
        )
        Text(
            text = agreementName,
            modifier = Modifier
                .weight(1f)
                .padding(4.dp),
            color = LocalChatColors.current.primaryText,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
fun DocumentsSection(
    modifier: Modifier = Modifier,
    agreements: List<AgreementResponse>
) {
    // The early return emits no composable, so an empty list leaves no title and no spacing behind
    // beyond the caller's modifier.
    if (agreements.isEmpty()) return

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        SectionTitle(title = stringResource(R.string.about_consultation_documents_title))
        // Every item gets 8dp of top padding, including the first, which sets it apart from the
        // title.
        agreements.forEach { agreement ->
            AgreementItem(
                modifier = Modifier.padding(top = 8.dp),
                agreement = agreement
            )
        }
    }
}

@Composable
fun FilesSection(
    modifier: Modifier = Modifier,
    files: List<FileResponse>,
    loadingFileSet: Set<String>,
    onFileClick: (FileResponse) -> Unit
) {
    // As in DocumentsSection, an empty list removes the whole section, title included.
    if (files.isEmpty()) return

    Column(modifier = modifier.fillMaxWidth()) {
        // This title is styled inline at 14sp SemiBold rather than through SectionTitle, so it
        // looks smaller than the other headings.
        Text(
            text = stringResource(R.string.about_consultation_files_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = LocalChatColors.current.primaryText,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // FlowRow wraps the fixed 40dp tiles onto new lines, with 4dp between tiles on both axes.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp),
            mainAxisSpacing = 4.dp,
            crossAxisSpacing = 4.dp,
        ) {
            files.forEach { file ->
                FileItem(
                    file = file,
                    isLoading = loadingFileSet.contains(file.id),
                    onFileClick = onFileClick
                )
            }
        }
    }
}

/**
 * In commercial builds the patient is always consultation.ownerPatient, with no fallback. In other
 * builds consultation.targetPatient is preferred and ownerPatient is used when it is null. The elvis binds
 * only to the else branch, so a null user in commercial mode leaves patient null and the section
 * shows an empty name and avatar.
 */
@Composable
fun PatientSection(
    modifier: Modifier = Modifier,
    consultation: ConsultationResponse,
    profile: Profile?
) {
    // Получаем данные пациента
    val patient = if (BuildConfig.IS_COMMERCIAL) consultation.ownerPatient else consultation.targetPatient
        ?: consultation.ownerPatient

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        SectionTitle(title = stringResource(R.string.about_consultation_patient_title))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Initials fall back in steps. A non-blank lastName gives last plus first. Otherwise a
            // non-blank middleName gives first plus middle, and otherwise only first is used. For
            // example, a blank lastName with "Ann" and "Sue" gives "AS".
            val initials =
                patient?.let { p ->
                    when {
                        !p.lastName.isNullOrBlank() -> listOfNotNull(p.lastName, p.firstName)
                        !p.middleName.isNullOrBlank() -> listOfNotNull(p.firstName, p.middleName)
                        else -> listOfNotNull(p.firstName)
                    }.joinToString("") { it.take(1) }
                }.orEmpty()
            InitialsAvatar(
                size = 36.dp,
                imageUrl = patient?.avatarUrl,
                initials = initials,
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp)
            ) {
                // Unlike the initials, the full name only drops null parts, so a blank lastName
                // still adds an empty piece before the separator.
                val patientName =
                    patient?.let { p ->
                        listOfNotNull(p.lastName, p.firstName, p.middleName).joinToString(" ")
                    }.orEmpty()
                Text(
                    text = patientName,
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalChatColors.current.primaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                )
                // SNILS prefers consultation.targetPatient in every build, commercial included, so it
                // can come from a different record than the name shown above. When both are null
                // the line is omitted.
                val snils = consultation.targetPatient?.snils ?: consultation.ownerPatient?.snils
                // The SNILS value is passed as a format argument to a string resource, so the
                // label text and its layout come from the resources.
                if (snils != null) {
                    Text(
                        text = stringResource(R.string.protocol_patient_snils, snils),
                        modifier = Modifier.fillMaxWidth(),
                        color = LocalChatColors.current.hintText,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Start,
                        lineHeight = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

@Composable
fun SectionTitle(
    modifier: Modifier = Modifier,
    title: String
) {
    // The shared heading style is 18sp bold on a single line, ellipsized; the caller's modifier is
    // combined with fillMaxWidth.
    Text(
        text = title,
        modifier = modifier.fillMaxWidth(),
        color = LocalChatColors.current.primaryText,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start,
        lineHeight = 20.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
fun PlannedSection(modifier: Modifier = Modifier) {
    // This heading is larger than SectionTitle at 20sp, and it carries its own 16dp horizontal
    // padding.
    Text(
        text = stringResource(R.string.about_consultation_planned_title),
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        color = LocalChatColors.current.primaryText,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start,
        lineHeight = 22.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
fun ConsultationContent(
    consultation: ConsultationResponse,
    userAgreements: List<AgreementResponse>,
    profile: Profile?,
    files: List<FileResponse>,
    loadingFileSet: Set<String>,
    onFileClick: (FileResponse) -> Unit
) {
    // The whole page scrolls as one column with no lazy list, so every section is composed at once
    // no matter how many files or agreements there are.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .composed { navigationBarsPadding() }
    ) {
        // Each section gets its top gap from the modifier passed here, so the spacing between
        // sections is set in this one function.
        PlannedSection(modifier = Modifier.padding(top = 16.dp))
        DoctorSection(
            modifier = Modifier.padding(top = 16.dp),
            consultation = consultation
        )
        DescriptionSection(
            modifier = Modifier.padding(top = 16.dp),
            consultation = consultation
        )
        FilesSection(
            modifier = Modifier.padding(top = 8.dp),
            files = files,
            loadingFileSet = loadingFileSet,
            onFileClick = onFileClick
        )
        // A null communicationMethod is mapped to 0, which CommunicationSection shows with its
        // last-branch label.
        CommunicationSection(communicationType = consultation.communicationMethod ?: 0)
        // profile is passed through but plays no part in choosing the patient, which comes only
        // from the consultation's patient fields.
        PatientSection(
            modifier = Modifier.padding(top = 24.dp),
            consultation = consultation,
            profile = profile
        )
        DocumentsSection(
            modifier = Modifier.padding(top = 24.dp),
            agreements = userAgreements
        )
    }
}

@Composable
fun FileItem(
    file: FileResponse,
    isLoading: Boolean,
    onFileClick: (FileResponse) -> Unit
) {
    val shape = RoundedCornerShape(4.dp)
    val fileName = file.name.orEmpty()
    // Every tile is a fixed 40dp square, so a file name longer than about three short lines is cut
    // off with an ellipsis.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(shape)
            .background(Color(0xFFF8F7FA), shape)
            .clickableWithRipple {
                // The tap reports the whole FileResponse to the caller, which is expected to add
                // its id to loadingFileSet while the file is fetched.
                onFileClick(file)
            }
            .padding(horizontal = 2.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = fileName,
            color = LocalChatColors.current.primaryText,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 12.sp,
            overflow = TextOverflow.Ellipsis,
        )
        // The spinner is drawn on top of the name in the same centered Box, and the click handler
        // stays active while it spins, so repeated taps still reach onFileClick.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(4.dp)
                    .size(24.dp),
                color = LocalChatColors.current.progressIndicator,
                strokeWidth = 2.dp,
            )
        }
    }
}
