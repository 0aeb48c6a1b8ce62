/*
 * Wraps each picked URI in a FileModel, appends the results to the view model's doctorList and
 * reports them through resultCallback. If fileHelper.isOversize rejects the array, only
 * fileSizeExceededShow runs, and nothing is added or reported.
 */
package app.di3

import android.net.Uri
import app.consultation.detail.FileModel

class AddUrisContinuation(private val viewModel: AppointmentViewModel, private val uris: Array<Uri>) {

    suspend fun invokeSuspend() {
        val appointmentViewModel: AppointmentViewModel = viewModel
        val selectedUris = uris

        // The array is checked as a whole, so a rejection drops every URI in it.
        if (appointmentViewModel.fileHelper.isOversize(selectedUris)) {
            appointmentViewModel.fileSizeExceededShow.invoke()
            return
        }
        val files = selectedUris.map { uri ->
            val name = appointmentViewModel.fileHelper.getFileName(uri)
            FileModel(name, uri)
        }
        appointmentViewModel.let { viewModel ->
            viewModel.doctorList.value = viewModel.doctorList.value?.toMutableList()?.also { value ->
                value.addAll(files)
            } ?: ArrayList<FileModel>().apply {
                addAll(files)
            }
        }
        // Keys are URI strings and a null name falls back to the URI string. Equal URIs collapse
        // into one entry that keeps the later name.
        appointmentViewModel.resultCallback?.invoke(
            files.associate { model ->
                model.uri.toString() to (model.name ?: model.uri.toString())
            }.let { result: Map<String, String> ->
                Result.success(result)
            }
        )
    }
}
