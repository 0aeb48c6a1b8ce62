package app.ticket

import android.app.Application
import androidx.lifecycle.ViewModel
import app.consultation.Consultation
import app.flutter.bridge.EngineGroupHolder
import app.flutter.bridge.FlutterHostState
import app.monitoring.MonitoringRepository
import app.navigation.BottomSheetBackstack
import app.profile.repository.ProfileRepository
import app.profile.repository.ProfileSettingsDataSource
import app.profile.repository.ProfileSettingsState
import app.profile.repository.ProfileState
import app.ui.ChatViewState
import app.urino.UrinoSticksScreenHelper
import websocket.WebSocketConsultationFlow
import websocket.WebSocketRemoteMonitoringFlow
import kotlinx.coroutines.flow.MutableStateFlow
import httperror.HttpErrorHandler
import repository.DataRepository

class MonitoringViewModel(
    application: Application,
    dataRepository: DataRepository,
    profileRepository: ProfileRepository,
    httpErrorHandler: HttpErrorHandler,
    webSocketRemoteMonitoringFlow: WebSocketRemoteMonitoringFlow,
    webSocketConsultationFlow: WebSocketConsultationFlow,
    monitoringRepository: MonitoringRepository,
    urinoSticksScreenHelper: UrinoSticksScreenHelper,
    myFlutterApp: FlutterHostState,
    profileSettingsDataSource: ProfileSettingsDataSource,
) : ViewModel() {

    init {
        val initialScreenState = ChatViewState.Initial
        MutableStateFlow(initialScreenState)
        MutableStateFlow(initialScreenState)
        MutableStateFlow(initialScreenState)
        val emptyItems = emptyList<Any>()
        MutableStateFlow(emptyItems)
        MutableStateFlow(emptyItems)
        MutableStateFlow(emptyItems)
        MutableStateFlow(false)
        MutableStateFlow(false)
        MutableStateFlow(ProfileState.Idle)
        MutableStateFlow(ProfileSettingsState.Initial)
        MutableStateFlow(Pair(false, false))
        MutableStateFlow(Pair(false, TicketStage.UPCOMING))
    }

    /**
     * Just an object for hosting the companion methods
     */

    companion object DialogActions {
        /**
         * Hands the monitoring data of the consultation over to the Flutter side
         *
         * @param backstack backstack kept by the Flutter host
         * @param consultation consultation whose monitoring data is sent
         * @param onDismiss called when the Flutter side is dismissed
         * @param onSubmitted called right before the data is handed over
         * @param withServerCallback hands the data over even if the consultation is not a multi-questionnaire
         * @param withFlutterNavigationBack observes the Flutter navigation instead of sending a callback
         * @return whether the data was handed over
         */
        fun submitMonitoringData(
            backstack: BottomSheetBackstack,
            consultation: Consultation,
            onDismiss: () -> Unit,
            onSubmitted: (() -> Unit)? = null,
            withServerCallback: Boolean = false,
            withFlutterNavigationBack: Boolean = false,
        ): Boolean {
            val engineHandlerInstance = EngineGroupHolder.instance

            // Data is handed over only for a multi-questionnaire consultation or when
            // withServerCallback is set. Otherwise the Flutter host is left untouched and false is
            // returned.
            if (consultation.isMultiQuestionnaire || withServerCallback) {
                with(engineHandlerInstance.myFlutterApp) {
                    tempBackstack = backstack
                    with(flutterRouter) {
                        filesData.onDismiss = onDismiss
                        // onDismiss is stored before this runs, and this runs before either call
                        // below, so the caller's submit step always comes before the data leaves.
                        onSubmitted?.invoke()
                        with(filesData) {

                            // Missing ids are replaced with "???" so both calls below always get
                            // non-null strings. For example, a null newMonitoringId is sent as
                            // "???".
                            val defaultMissingStringValue: String = "???"
                            val consultationId: String? = consultation.newId
                            val monitoringId: String? = consultation.newMonitoringId

                            // the result is ignored
                            if (withFlutterNavigationBack) {
                                // Exactly one of the two calls runs. Both take the monitoring id
                                // first and the consultation id second.
                                observeNavigation(
                                    monitoringId ?: defaultMissingStringValue,
                                    consultationId ?: defaultMissingStringValue,
                                    { }
                                )
                            } else sendCallback(
                                monitoringId ?: defaultMissingStringValue,
                                consultationId ?: defaultMissingStringValue,
                                { }
                            )
                        }
                    }
                }

                // True only means the data was passed to the Flutter side. It says nothing about
                // whether that side accepted it.
                return true
            }

            return false
        }
    }

}
