/*
 * Composables for the referral screen. renderScreen picks what to show: loaded content, an error
 * state, or only the top bar while waiting. renderContent lays out a scrolling column whose
 * sections appear only when their data exist, and the small private helpers give titles, lines,
 * links and buttons one shared style.
 */
package ui.prescriptionanalysis

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model4.RequestStatus
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse
import ru.lordavel.lanrovex.ui.theme.component.ErrorState
import ru.lordavel.lanrovex.ui.theme.component.PrimaryButton
import ui.theme.ThemedContainer

/** The lab-analysis referral screen: what was prescribed, where, the results, and the answers. */
object PrescriptionAnalysisScreens {

    /**
     * Every tap is forwarded to a callback; the function holds no state apart from the scroll
     * position.
     */
    @Composable
    fun renderContent(
        response: PrescriptionAnalysisResponse,
        onBackPressed: () -> Unit,
        onJumpToRoot: () -> Unit,
        onResultFileClick: (PrescriptionAnalysisResponse.ResultFile) -> Unit,
        onRefresh: () -> Unit,
        onConsultationClick: () -> Unit,
        onLaboratoryClick: () -> Unit,
        onMakeOrderClick: () -> Unit,
        onDoMyselfClick: () -> Unit,
        onDeclineClick: () -> Unit,
        onDownloadResultsClick: () -> Unit,
        onRetry: () -> Unit,
    ) {
        val data = response.data
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalChatColors.current.background)
                .verticalScroll(rememberScrollState())
        ) {
            TopBar(onBackPressed, onJumpToRoot)
            // Without data, only the error state with its retry follows the top bar; the early
            // return skips every section below.
            if (data == null) {
                ErrorState(onUpdateClick = onRetry)
                return@Column
            }
            // A declined referral gets a heading first, and the rest of the details still follow.
            if (data.status == RequestStatus.Declined) {
                Title(stringResource(R.string.prescription_info_declined_title))
                Line(stringResource(R.string.prescription_info_declined_subtitle))
            }
            Title(stringResource(R.string.prescription_analysis_title))
            // Services with no name still take a blank line each.
            data.services.orEmpty().forEach { service -> Line(service.name.orEmpty()) }
            // Name parts go last, first, middle; only null parts are dropped, e.g. ("A", null,
            // "B") gives "A B".
            data.doctor?.let { doctor ->
                Line(listOfNotNull(doctor.lastName, doctor.firstName, doctor.middleName).joinToString(" "))
            }
            // The consultation link appears only when a consultation id is set.
            if (data.consultationId != null) {
                Link(stringResource(R.string.prescription_analysis_consultation), onConsultationClick)
            }
            // The laboratory block appears only with a branch; its address is the link.
            data.branch?.let { branch ->
                Title(stringResource(R.string.prescription_analysis_laboratory))
                Line(branch.name.orEmpty())
                Link(branch.address.orEmpty(), onLaboratoryClick)
            }
            val resultFiles = data.resultFiles.orEmpty()
            // With results: file links and a download button, and no answer buttons. Without
            // results and not declined: the three answers. Declined without results shows no
            // buttons.
            if (resultFiles.isNotEmpty()) {
                Title(stringResource(R.string.prescription_analysis_results))
                resultFiles.forEach { file -> Link(file.name.orEmpty(), { onResultFileClick(file) }) }
                Button(stringResource(R.string.prescription_analysis_download_results), onDownloadResultsClick)
            } else if (data.status != RequestStatus.Declined) {
                Button(stringResource(R.string.prescription_analysis_make_order), onMakeOrderClick)
                Button(stringResource(R.string.prescription_analysis_do_myself), onDoMyselfClick)
                Button(stringResource(R.string.prescription_action_decline), onDeclineClick)
            }
            // The refresh link is always last.
            Link(stringResource(R.string.prescription_analysis_refresh), onRefresh)
        }
    }

    /** [content] is null until the referral has been loaded. */
    @Composable
    internal fun renderScreen(
        isError: Boolean,
        onBackPressed: () -> Unit,
        onJumpToRoot: () -> Unit,
        onRetry: () -> Unit,
        content: ScreenContentLambda?,
    ) {
        ThemedContainer {
            // Order matters: content wins over isError, so the error shows only before the first
            // load; otherwise just the top bar is drawn, with no progress indicator.
            when {
                content != null -> content()
                isError -> Column(Modifier.fillMaxSize().background(LocalChatColors.current.background)) {
                    TopBar(onBackPressed, onJumpToRoot)
                    ErrorState(onUpdateClick = onRetry)
                }
                else -> Column(Modifier.fillMaxSize().background(LocalChatColors.current.background)) {
                    TopBar(onBackPressed, onJumpToRoot)
                }
            }
        }
    }

    /**
     * Shared by every state of the screen: back and jump-to-root icons.
     */
    @Composable
    private fun TopBar(onBackPressed: () -> Unit, onJumpToRoot: () -> Unit) {
        Row(Modifier.fillMaxWidth()) {
            IconButton(onClick = onBackPressed) { Icon(Icons.Default.ArrowBack, contentDescription = null) }
            // The empty weighted text fills the middle, pushing the close button to the far end.
            Text("", Modifier.weight(1f))
            IconButton(onClick = onJumpToRoot) { Icon(Icons.Default.Close, contentDescription = null) }
        }
    }

    @Composable
    private fun Title(text: String) {
        // Titles are 20 sp bold with 16 dp top spacing; lines and links use 16 sp with 8 dp.
        Text(text, Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp), fontSize = 20.sp, fontWeight = FontWeight.Bold,
            color = LocalChatColors.current.textPrimary)
    }

    @Composable
    private fun Line(text: String) {
        Text(text, Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp), fontSize = 16.sp, color = LocalChatColors.current.textPrimary)
    }

    @Composable
    private fun Link(text: String, onClick: () -> Unit) {
        // clickable comes before padding, so the padding is part of the tap area.
        Text(text, Modifier.clickable(onClick = onClick).padding(start = 16.dp, top = 8.dp, end = 16.dp), fontSize = 16.sp,
            color = LocalChatColors.current.accent)
    }

    @Composable
    private fun Button(text: String, onClick: () -> Unit) {
        // Buttons fill the width inside the 16 dp side padding.
        PrimaryButton(Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp), text = text, onClick = onClick)
    }
}
