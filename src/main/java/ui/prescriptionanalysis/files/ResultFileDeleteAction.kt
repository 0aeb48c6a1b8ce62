/*
 * Binds one result file to a delete callback so the no-argument invoke passes that file on.
 */
package ui.prescriptionanalysis.files

import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse.ResultFile

class ResultFileDeleteAction(private val onDeleteClick: (ResultFile) -> Unit, private val file: ResultFile) : () -> Unit {
    override fun invoke() {
        onDeleteClick.invoke(file)
    }
}
