/*
 * Builds a form screen that collects a free-text description, attached files, a communication
 * method and two consents, then offers a single send button. CreateConsultationScreen draws the
 * top bar and hands every value and callback to ContentSection, which stacks the info card,
 * description field, file section, method picker, consent checkboxes, optional price row and
 * button in one scrolling column. No state is kept here: each value arrives as a parameter and
 * each edit leaves through a callback, so the screen changes only when the caller stores the new
 * value and recomposes. ContentSection derives whether sending is allowed from those parameters
 * alone, and ConsentSection turns taps on links inside the consent texts into browser intents.
 */
package app.consultation.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.lordavel.lanrovex.BuildConfig
import app.consultation.detail.FileModel
import app.container.ContentContainer
import app.log.Logger2
import app.model4.CommunicationMethod
import app.theme.ChatFontFamily as AppFontFamily
import ui.theme.ThemedContainer
import app.theme.LocalAppColors
import app.theme.LocalChatTypography
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ActionButton
import ru.lordavel.lanrovex.ui.theme.component.CommunicationMethodList
import ru.lordavel.lanrovex.ui.theme.component.ConsentCheckbox
import ru.lordavel.lanrovex.ui.theme.component.attachedFilesSection
import ru.lordavel.lanrovex.ui.theme.component.SearchHighlighter.highlightFirst

/**
 * Wraps the form in the app theme and content container, consumes only the title, back-button flag
 * and the two bar callbacks itself, and passes every other form value and callback to
 * ContentSection under the same names.
 */
@Composable
fun CreateConsultationScreen(
    showBackButton: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    viewState: ChatViewState,
    title: String,
    description: String,
    onDescriptionTextChange: (String) -> Unit,
    files: List<FileModel>,
    selectedFile: FileModel?,
    onAttachBtnClick: () -> Unit,
    onFileClick: (FileModel) -> Unit,
    onFileDeleteClick: (FileModel) -> Unit,
    communicationMethod: CommunicationMethod?,
    onCommunicationMethodClick: (CommunicationMethod) -> Unit,
    consentMedicalIntervention: Boolean,
    onConsentMedicalInterventionValueChange: (Boolean) -> Unit,
    consentProcessingPersonalData: Boolean,
    onConsentProcessingPersonalDataValueChange: (Boolean) -> Unit,
    onButtonClick: () -> Unit,
) {
    ThemedContainer {
        ContentContainer {
            Column {
                TopAppBar(
                    title = { Text(text = title) },
                    navigationIcon = if (showBackButton) {
                        {
                            IconButton(onClick = onBackClick) {
                                Icon(Icons.Default.ArrowBack, contentDescription = null)
                            }
                        }
                    } else {
                        null
                    },
                    actions = {
                        IconButton(onClick = onCloseClick) {
                            Icon(Icons.Default.Close, contentDescription = null)
                        }
                    },
                )
                ContentSection(
                    description = description,
                    onDescriptionTextChange = onDescriptionTextChange,
                    files = files,
                    selectedFile = selectedFile,
                    onAttachBtnClick = onAttachBtnClick,
                    onFileClick = onFileClick,
                    onFileDeleteClick = onFileDeleteClick,
                    communicationMethod = communicationMethod,
                    onCommunicationMethodClick = onCommunicationMethodClick,
                    consentMedicalIntervention = consentMedicalIntervention,
                    onConsentMedicalInterventionValueChange = onConsentMedicalInterventionValueChange,
                    consentProcessingPersonalData = consentProcessingPersonalData,
                    onConsentProcessingPersonalDataValueChange = onConsentProcessingPersonalDataValueChange,
                    onButtonClick = onButtonClick,
                )
            }
        }
    }
}

/**
 * Draws a bold heading above a text field that shows exactly the text passed in and reports each
 * edit through onTextChange, so typing only appears once the caller stores the new string and
 * recomposes with it.
 */
@Composable
fun DescriptionInput(text: String, onTextChange: (String) -> Unit) {
    Text(
        text = stringResource(R.string.duty_appointment_description_input_title),
        modifier = Modifier.fillMaxWidth().padding(16.dp, 32.dp, 16.dp, 16.dp),
        color = LocalAppColors.current.textPrimary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start,
        lineHeight = 24.sp,
    )
    TextField(
        value = text,
        onValueChange = onTextChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .heightIn(max = 140.dp)
            .clip(RoundedCornerShape(8.dp)),
        textStyle = LocalChatTypography.current.body.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium),
        placeholder = {
            Text(text = stringResource(R.string.duty_appointment_description_input_hint))
        },
        colors = TextFieldDefaults.textFieldColors(
            textColor = LocalAppColors.current.textPrimary,
            backgroundColor = LocalAppColors.current.secondary,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            placeholderColor = LocalAppColors.current.hint,
        ),
    )
}

@Composable
fun ContentSection(
    description: String,
    onDescriptionTextChange: (String) -> Unit,
    files: List<FileModel>,
    selectedFile: FileModel?,
    onAttachBtnClick: () -> Unit,
    onFileClick: (FileModel) -> Unit,
    onFileDeleteClick: (FileModel) -> Unit,
    communicationMethod: CommunicationMethod?,
    onCommunicationMethodClick: (CommunicationMethod) -> Unit,
    consentMedicalIntervention: Boolean,
    onConsentMedicalInterventionValueChange: (Boolean) -> Unit,
    consentProcessingPersonalData: Boolean,
    onConsentProcessingPersonalDataValueChange: (Boolean) -> Unit,
    onButtonClick: () -> Unit,
) {
    // Sending is allowed only when all four conditions hold. For example, a description of three
    // spaces with a method chosen and both consents checked still gives false, because isNotBlank
    // rejects text made only of whitespace.
    val isSendEnabled = description.isNotBlank() && communicationMethod != null &&
        consentMedicalIntervention && consentProcessingPersonalData
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .composed {
                val focusManager = LocalFocusManager.current
                Modifier.pointerInput(Unit) {
                    detectTapGestures(onTap = { focusManager.clearFocus() })
                }
            },
    ) {
        DutyInfo()
        DescriptionInput(description, onDescriptionTextChange)
        // Arguments are positional, and onFileClick and onFileDeleteClick share the type
        // (FileModel) -> Unit, so swapping them would still compile while swapping what a tap and
        // a delete do.
        attachedFilesSection(
            Modifier.padding(top = 8.dp),
            files,
            selectedFile,
            onFileClick,
            onAttachBtnClick,
            onFileDeleteClick,
        )
        CommunicationMethodTitle()
        // The picker gets the current selection and the click callback; a new choice only counts
        // toward isSendEnabled after the caller passes it back as communicationMethod.
        CommunicationMethodList(
            Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp),
            communicationMethod,
            onCommunicationMethodClick,
        )
        // The value-change callbacks are passed by position into ConsentSection's
        // onConsent...Change parameters, in the same medical-then-personal-data order as the
        // booleans.
        ConsentSection(
            Modifier.padding(top = 16.dp),
            consentMedicalIntervention,
            onConsentMedicalInterventionValueChange,
            consentProcessingPersonalData,
            onConsentProcessingPersonalDataValueChange,
        )
        // The price row depends on a build-time flag, so it is either shown on every rendering of
        // this screen in a given build or on none.
        if (BuildConfig.FEATURE_SHOW_PRICE_IN_DUTY) {
            PriceSection()
        }
        Spacer(Modifier.height(48.dp))
        Spacer(Modifier.weight(1f))
        // isSendEnabled, computed above from the current parameters, is the only enabled state
        // given to the button; onButtonClick is passed as is.
        ActionButton(
            Modifier.fillMaxWidth().padding(16.dp),
            PaddingValues(horizontal = 24.dp, vertical = 12.dp),
            isSendEnabled,
            stringResource(R.string.duty_appointment_action),
            backgroundColor = LocalAppColors.current.buttonPrimary,
            textColor = LocalAppColors.current.buttonContent,
            onClick = onButtonClick,
        )
    }
}

/**
 * Lays out a label and a value on one line: the label has weight 1f, so it takes the free width
 * and is cut with an ellipsis after one line, while the value keeps its natural width at the end.
 * The value is a fixed string resource, not a parameter.
 */
@Composable
fun PriceSection() {
    Row(
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.create_consultation_detail_price_title),
            modifier = Modifier.weight(1f),
            color = LocalAppColors.current.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Text(
            text = stringResource(R.string.duty_appointment_price_value_free),
            modifier = Modifier,
            color = LocalAppColors.current.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textDecoration = TextDecoration.None,
            textAlign = TextAlign.End,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Builds two rows of (annotated text, checked flag, change callback) and draws one ConsentCheckbox
 * per row in array order, so another consent needs only another Triple.
 */
@Composable
fun ConsentSection(
    modifier: Modifier = Modifier,
    consentMedicalIntervention: Boolean,
    onConsentMedicalInterventionChange: (Boolean) -> Unit,
    consentProcessingPersonalData: Boolean,
    onConsentProcessingPersonalDataChange: (Boolean) -> Unit,
) {
    // The context is captured during composition because the click lambda runs later, outside
    // composition, where LocalContext can't be read.
    val ctx = LocalContext.current
    val consentCheckboxes = arrayOf(
        Triple(
            highlightFirst(
                stringResource(R.string.consent_medical_intervention),
                stringResource(R.string.consent_medical_intervention_clickable_snippet),
                "https://clinic.example/static/docs/voluntary-consent.pdf",
                "url",
            ),
            consentMedicalIntervention,
            onConsentMedicalInterventionChange,
        ),
        Triple(
            highlightFirst(
                stringResource(R.string.consent_processing_personal_data),
                stringResource(R.string.consent_processing_personal_data_clickable_snippet),
                "https://clinic.example/static/docs/personal-data-consent.pdf",
                "url",
            ),
            consentProcessingPersonalData,
            onConsentProcessingPersonalDataChange,
        ),
    )
    Column(modifier = modifier.fillMaxWidth()) {
        for ((text, checked, onCheckedChange) in consentCheckboxes) {
            ConsentCheckbox(
                Modifier.fillMaxWidth(),
                PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                text,
                { offset: Int ->
                    text.getStringAnnotations(offset, offset).firstOrNull()?.let { annotation ->
                        val url = annotation.item
                        // Links without a scheme are opened over https
                        val s = if (!url.startsWith("https://")) "https://$url" else url
                        // ACTION_VIEW lets the system pick an app for the Uri; if no app can
                        // handle it, startActivity throws ActivityNotFoundException, which is
                        // logged so the tap does nothing instead of crashing.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(s))
                            ctx.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Logger2.error(e)
                        }
                    }
                },
                checked,
                onCheckedChange,
            )
        }
    }
}

/**
 * Shows a rounded card whose text takes all width left over by the image (weight 1f), so long text
 * wraps beside the image instead of pushing it out of the row.
 */
@Composable
fun DutyInfo() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(LocalAppColors.current.secondary),
    ) {
        Text(
            text = stringResource(
                R.string.duty_appointment_info
            ),
            modifier = Modifier.padding(16.dp).weight(1f),
            color = LocalAppColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
        )
        // Aligned to the top, the image stays level with the first line of text however many lines
        // the text wraps to.
        Image(
            painter = painterResource(R.drawable.ic_clock_duty_doctor),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Top),
        )
    }
}

/**
 * Heading for the method picker; unlike the description heading it uses the titleText color and
 * the app font family.
 */
@Composable
fun CommunicationMethodTitle() {
    Text(
        text = stringResource(R.string.duty_appointment_communication_method_title),
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 24.dp, end = 16.dp),
        color = LocalAppColors.current.titleText,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFontFamily,
        textAlign = TextAlign.Start,
        lineHeight = 24.sp,
    )
}
