/*
 * Copies the loaded branch address to the system clipboard and confirms with a short toast.
 */
package ui.prescriptionanalysis

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import ru.lordavel.lanrovex.R

internal class LaboratoryClickReference(
    private val viewModel: PrescriptionAnalysisViewModel
) : () -> Unit {
    override fun invoke() {
        // Nothing happens, not even the toast, when the response, its data, branch or address is
        // null.
        viewModel.response.value?.data?.branch?.address?.also { address ->
            val clipData = ClipData.newPlainText("Address", address)
            ContextCompat.getSystemService(viewModel.application, ClipboardManager::class.java)?.setPrimaryClip(clipData)
            val message = viewModel.resources.getString(R.string.copied)
            viewModel.toastDispatcher.show(Toast.LENGTH_SHORT, message)
        }
    }
}
