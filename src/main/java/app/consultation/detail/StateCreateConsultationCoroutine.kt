/*
 * Creates a consultation from the current key, search text, media type and photo URIs while a
 * timeout runs in parallel. Both jobs start with async in the given scope. The timeout one starts
 * before the profile is read, so profile loading counts toward its delay. On success the request
 * job posts the doctor and time to pendingEvents and pops the back stack. Both jobs end by
 * cancelling uploadJob. run() returns only when both deferreds finish.
 */
package app.consultation.detail

import android.net.Uri
import app.flutter.bridge.AppConstants
import app.flutter.bridge.TimeoutConstants
import app.ui.ChatViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import ru.lordavel.lanrovex.data.network.consultation.CommercialCreateConsultationRequest

/**
 * Coroutine class for StateCreateConsultationDetailViewModel.createConsultation().
 */
class StateCreateConsultationCoroutine(
    private val scope: CoroutineScope,
    private val viewModel: StateCreateConsultationDetailViewModel,
    private val photoUris: List<Uri>
) {
    suspend fun run() {
        // Timeout job — after TimeoutConstants.timeoutMillis, emit Done and cancel upload job
        val timeoutJob: Deferred<Unit?> = scope.async {
            delay(TimeoutConstants.timeoutMillis)
            viewModel.profileResult.value = ChatViewState.Done
            viewModel.uploadJob?.cancel(null)
        }

        // Only the first profile emission is taken; a null one makes the !! below throw.
        val rawProfile = viewModel.profileRepository.observeProfile().first()
        val profile = rawProfile!!
        // A patient id is sent only when tracing is off and main is false or null; in every other
        // case it is null.
        val targetPatientId = if (!AppConstants.tracingEnabled && profile.main != true) profile.profileId else null
        val key = viewModel.key

        val request = CommercialCreateConsultationRequest(
            time = key.unixTime,
            description = viewModel.searchText.value,
            doctorId = key.doctor.id,
            communicationMethod = viewModel.mediaType.value?.id,
            targetPatientId = targetPatientId,
            fileUriList = photoUris
        )

        // Request job — create consultation via commercial repository
        val requestJob: Deferred<Unit?> = scope.async {
            try {
                viewModel.profileResult.value = ChatViewState.Loading
                viewModel.commercialRepository.createConsultation(request)
                val selected = viewModel.key
                // The time is scaled by 1000, so 90 becomes 90000.
                viewModel.pendingEvents.value = Pair(selected.doctor, selected.unixTime * 1000)
                viewModel.bottomSheetBackstack.goBack()
            } catch (e: Exception) {
                viewModel.httpErrorHandler.handle(e)
                viewModel.profileResult.value = ChatViewState.Done
            }
            viewModel.uploadJob?.cancel(null)
        }

        // Await both jobs
        awaitAll(timeoutJob, requestJob)
    }
}
