/*
 * Shared holder of a referral's result-file list; it starts empty and each write replaces the
 * whole list for every collector.
 */
package ui.prescriptionanalysis

import kotlinx.coroutines.flow.MutableStateFlow
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse

/**
 * Service of an analysis referral's screens (its key binds it): the result files that the upload
 * screen edits and the referral screen shows.
 */
class PrescriptionAnalysisController {
    val files = MutableStateFlow<List<PrescriptionAnalysisResponse.ResultFile>>(emptyList())
}
