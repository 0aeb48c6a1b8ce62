/*
 * Runs after a permission check. When allowed, it starts a coroutine on the bridge's scope that
 * creates a consultation and reports true, false or an error to the callback; when denied, it
 * reports false at once. The coroutine races the request against a timeout, and whichever finishes
 * first cancels the shared bridge job, which also stops the other. Age checks against the doctor's
 * adult and child flags can end it early with false.
 */
package app.flutter.bridge

import android.net.Uri
import app.theme.DateUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.data.network.consultation.CommercialCreateConsultationRequest

internal class CreateConsultationCallback(
    val callback: (Result<Boolean>) -> Unit,
    val appBridge: AppBridgeImpl,
    val patientId: Long,
    val filePaths: List<String>,
    val doctorId: Long,
    val complaint: String,
    val comment: String,
    val time: Long,
) : (Boolean) -> Unit {
    override fun invoke(isAllowed: Boolean) {
        if (isAllowed) {
            // Replaces any earlier run, so job only tracks the newest creation coroutine.
            appBridge.job?.cancel()
            appBridge.job = appBridge.scope.launch {
                // Reports a timeout unless the job is cancelled before the delay ends
                val timeout = async {
                    delay(TimeoutConstants.timeoutMillis)
                    callback(Result.failure(PigeonError("TIMEOUT", null, null)))
                    appBridge.job?.cancel()
                }

                // With no active profile the coroutine returns without a result, leaving only the
                // timeout to report.
                val profile = appBridge.profileRepository.activeProfile().first()
                    ?: return@launch
                // Only a non-main profile with tracing disabled targets its own id; otherwise
                // patientId is used below.
                val forProfileId = if (!AppConstants.tracingEnabled && !profile.main) {
                    profile.profileId
                } else null

                val doctor = appBridge.consultationGetDoctorCallback()

                // Patients outside the doctor's age group are checked by the matching callback
                val age = profile.birthDate?.let { DateUtils.daysFromToday(it) }
                // Only an explicit false flag triggers the check; e.g. a value of 30 with
                // forAdults == false calls the adult callback, whose true result stops creation.
                val forAdultStatus = if (age != null &&
                    age >= 18 && doctor.forAdults == false
                ) {
                    appBridge.consultationForAdultCallback()
                } else {
                    false
                }
                val forChildStatus = if (age != null &&
                    age < 18 && doctor.forChildren == false
                ) {
                    appBridge.consultationForChildCallback()
                } else {
                    false
                }

                if (forAdultStatus || forChildStatus) {
                    callback(Result.success(false))
                    timeout.cancel()
                    return@launch
                }

                // Blank parts are dropped before joining, so complaint Cough with a blank comment
                // gives Cough alone.
                val request = CommercialCreateConsultationRequest(
                    time = time,
                    doctorId = doctorId.toString(),
                    description = listOf(complaint, comment).filter { it.isNotBlank() }.joinToString("\n"),
                    targetPatientId = forProfileId ?: patientId,
                    fileUriList = filePaths.map { Uri.parse(it) },
                )

                val fetch = async {
                    try {
                        appBridge.commercialRepository.createConsultation(request)
                        appBridge.consultationCreatedCallback(time)
                        callback(Result.success(true))
                    } catch (e: Exception) {
                        appBridge.httpErrorHandler.handle(e)
                        callback(Result.failure(PigeonError("Exception", e.message, null)))
                    }
                    appBridge.job?.cancel()
                }
                // Finishes once both children end, one usually through the job cancellation made
                // by the other.
                awaitAll(timeout, fetch)
            }
        } else {
            callback(Result.success(false))
        }
    }
}
