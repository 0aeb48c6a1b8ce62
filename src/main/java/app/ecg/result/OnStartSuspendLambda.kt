/*
 * Handles one consultation event. A closed consultation may first attach the rating handlers.
 * Then, unless an early-exit rule applies, the consultation report is refetched off the main
 * thread and emitted with the event type as its socket status. Failures in each step are caught,
 * so one bad event does not end the caller's coroutine.
 */
package app.ecg.result

import app.flutter.bridge.AppConstants
import app.flutter.bridge.EngineGroupHolder
import app.flutter.bridge.NoOpUnitHandlerB
import app.flutter.bridge.OpenRatingScreenHandler
import app.navigation.fragments.AnalyticsConstants.Companion.containsInstanceOf
import app.log.Logger2
import app.model3.ConsultationTypeData
import app.model3.EventType
import app.model3.UserRole
import app.navigation.BottomSheetBackstack
import app.mapper.ConsultationResponseToModelMapper
import app.monitoring.questionnaire.MonitoringOverviewKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.fetchConsultationReport

class OnStartSuspendLambda(
    val viewModel: MainFlowViewModel,
    val event: BottomSheetBackstack
) {
    suspend fun invoke(i: ConsultationTypeData) {
        if (i.type == EventType.CONSULTATION_CLOSED) {
            // Handlers are attached only when the rating feature constant is on. Errors are
            // printed and processing goes on to the reload.
            if (AppConstants.FEATURE_RATING) {
                try {
                    EngineGroupHolder.instance.filesData
                        .attach(NoOpUnitHandlerB, OpenRatingScreenHandler)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (i.type == EventType.CONSULTATION_CREATED) {
            // Consultations created by the patient skip the reload, and events from other
            // initiators fall through.
            if (i.initiator == UserRole.PATIENT) return
        }
        // No reload while the monitoring overview is on the bottom sheet backstack
        if (containsInstanceOf(event, MonitoringOverviewKey::class)) {
            return;
        }
        try {
            viewModel.consultationState.tryEmit(
                withContext(Dispatchers.IO) {
                    ConsultationResponseToModelMapper.toModel(fetchConsultationReport(viewModel.dataRepository, i.consultationId), null)
                }.copy(statusFromSocket = i.type))
        } catch (e: Exception) {
            Logger2.error(e)
        }
        return
    }
}
