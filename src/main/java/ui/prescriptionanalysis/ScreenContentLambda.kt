/*
 * Captures one response together with every screen callback. When invoked, it passes them
 * unchanged to PrescriptionAnalysisScreens.renderContent. Because the response is fixed at
 * construction, rendering a newer response needs a new instance, while the callbacks are handed
 * over as they are, so renderContent decides when each one runs.
 */
package ui.prescriptionanalysis

import androidx.compose.runtime.Composable
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse

internal class ScreenContentLambda(
    private val response: PrescriptionAnalysisResponse,
    private val onBackPressed: () -> Unit,
    private val onJumpToRoot: () -> Unit,
    private val onResultFileClick: (PrescriptionAnalysisResponse.ResultFile) -> Unit,
    private val onRefresh: () -> Unit,
    private val onConsultationClick: () -> Unit,
    private val onLaboratoryClick: () -> Unit,
    private val onMakeOrderClick: () -> Unit,
    private val onDoMyselfClick: () -> Unit,
    private val onDeclineClick: () -> Unit,
    private val onDownloadResultsClick: () -> Unit,
    private val onRetry: () -> Unit
) {

    /**
     * Can only be called from composable code, because it emits the screen's UI through
     * renderContent.
     */
    @Composable
    operator fun invoke() {
        PrescriptionAnalysisScreens.renderContent(
            response = response,
            onBackPressed = onBackPressed,
            onJumpToRoot = onJumpToRoot,
            onResultFileClick = onResultFileClick,
            onRefresh = onRefresh,
            onConsultationClick = onConsultationClick,
            onLaboratoryClick = onLaboratoryClick,
            onMakeOrderClick = onMakeOrderClick,
            onDoMyselfClick = onDoMyselfClick,
            onDeclineClick = onDeclineClick,
            onDownloadResultsClick = onDownloadResultsClick,
            onRetry = onRetry
        )
    }
}
