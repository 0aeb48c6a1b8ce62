/*
 * Binds one result file to a callback so the no-argument invoke passes that file on.
 */
package ui.prescriptionanalysis.files

import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse.ResultFile

class ResultFileClickAction(private val onClick: (ResultFile) -> Unit, private val file: ResultFile) : () -> Unit {
    override fun invoke() {
        onClick.invoke(file)
    }
}
