/*
 * Holds the main flow's state as drop-oldest flows: the latest consultation, monitoring
 * questionnaire, referral and profile values, plus two streams of referral ids. The dialog state
 * comes from the injected FlowHolder. onStart subscribes to three websocket flows in the caller's
 * scope and hands each event to a handler that receives this view model and the bottom sheet
 * backstack. MonitoringRequestCollector, for example, fetches a questionnaire and emits it into
 * monitoringState. Each onStart call launches three new collectors, so calling it again before the
 * earlier scope is cancelled handles every event twice.
 */
package app.ecg.result

import android.content.SharedPreferences
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.profile.repository.ProfileRepository
import app.ui.createDropOldestFlow
import websocket.WebSocketConsultationFlow
import websocket.WebSocketReferralFlow
import websocket.WebSocketRemoteMonitoringFlow
import app.consultation.Consultation as WebSocketConsultationTypeStateResponse
import app.model4.Profile as ProfileModel
import app.navigation.BottomSheetBackstack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.taltevik.core.data.network.WebSocketReferralData as WebSocketReferralStatusTypeDataResponse
import auth.AuthStorage
import kotlinx.coroutines.flow.asSharedFlow
import repository.DataRepository
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse

class MainFlowViewModel(
    resources: Resources,
    authDataSource: AuthStorage,
    val webSocketConsultationFlow: WebSocketConsultationFlow,
    val webSocketRemoteMonitoringFlow: WebSocketRemoteMonitoringFlow,
    val webSocketReferralFlow: WebSocketReferralFlow,
    val mainDialogController: FlowHolder,
    val dataRepository: DataRepository,
    profileRepository: ProfileRepository,
    sharedPreferences: SharedPreferences,
) : ViewModel() {
    /**
     * The element types are nullable, so these flows can also emit null.
     */
    val consultationState =
        createDropOldestFlow<WebSocketConsultationTypeStateResponse?>()
    val monitoringState =
        createDropOldestFlow<TaskQuestionnaireResponse?>()
    val referralState =
        createDropOldestFlow<WebSocketReferralStatusTypeDataResponse?>()

    val profileState = createDropOldestFlow<ProfileModel?>()

    /**
     * Exposes a read-only view of the controller's state. Changes go through closeAnyDialog or
     * through the controller itself.
     */
    val dialogState = mainDialogController.stateFlow.asSharedFlow()

    /** Ids of referrals the socket announced; ReferralEventHandler posts them by kind. */
    @JvmField
    val medicineReferralIds = ReferralIdFlow()
    @JvmField
    val laboratoryReferralIds = ReferralIdFlow()

    /** Hides the ECG result dialog. */
    fun closeAnyDialog() {
        // Writing Idle to the shared state flow reaches every collector of dialogState.
        mainDialogController.stateFlow.value = EcgResult.Idle
    }

    /**
     * Collects the socket's consultation, monitoring and referral events in [scope] while the main
     * flow is started; the monitoring overview and dialogs they lead to open on [bottomSheetBackstack].
     */
    @Suppress("UNCHECKED_CAST")
    fun onStart(scope: CoroutineScope, bottomSheetBackstack: BottomSheetBackstack) {
        val onConsultation = OnStartSuspendLambda(this, bottomSheetBackstack)
        // The Job returned by launchIn is discarded, so this collection runs until the scope is
        // cancelled.
        webSocketConsultationFlow.flow.onEach { onConsultation.invoke(it) }.launchIn(scope)
        // One collector instance is created per onStart call and reused for every monitoring
        // event.
        val monitoringRequestCollector = MonitoringRequestCollector(bottomSheetBackstack, this)
        webSocketRemoteMonitoringFlow.flow.onEach { monitoringRequestCollector.collect(it) }.launchIn(scope)
        // Only this pipeline has a catch. It sits after onEach, so an exception from the handler
        // or the upstream flow goes to ErrorLogger and ends this collection. An exception in the
        // other two pipelines instead propagates into the scope.
        webSocketReferralFlow.flow
            .onEach(ReferralEventHandler(this, null) as suspend (WebSocketReferralStatusTypeDataResponse) -> Unit)
            .catch(ErrorLogger(null) as suspend FlowCollector<WebSocketReferralStatusTypeDataResponse>.(Throwable) -> Unit)
            .launchIn(scope)
    }

}

/** One-off referral ids for the main flow's referral dialogs. */
class ReferralIdFlow {
    /**
     * Each ReferralIdFlow owns its own flow, so medicine and laboratory ids reach separate
     * collectors.
     */
    val flow = createDropOldestFlow<String>()

    fun post(id: String?) {
        // Null ids are dropped, and the boolean returned by tryEmit is ignored.
        if (id != null) flow.tryEmit(id)
    }
}
