package app.ecg.result

import android.content.SharedPreferences
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.profile.repository.ProfileRepository
import app.ui.createDropOldestFlow
import app.websocket.WebSocketConsultationFlow
import app.websocket.WebSocketReferralFlow
import app.websocket.WebSocketRemoteMonitoringFlow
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
     * Each flow is created by createDropOldestFlow with a nullable type, so null can be emitted.
     * Writers such as MonitoringRequestCollector push into these flows with tryEmit.
     */
    val consultationState =
        createDropOldestFlow<WebSocketConsultationTypeStateResponse?>()
    val monitoringState =
        createDropOldestFlow<TaskQuestionnaireResponse?>()
    val referralState =
        createDropOldestFlow<WebSocketReferralStatusTypeDataResponse?>()

    val profileState = createDropOldestFlow<ProfileModel?>()

    /**
     * asSharedFlow gives collectors a read-only view, so they can observe the controller's state
     * but cannot emit into it.
     */
    val dialogState = mainDialogController.stateFlow.asSharedFlow()


}
