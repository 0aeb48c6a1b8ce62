package repository

import api.ApiService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import app.profile.repository.ProfileRepository
import ru.lordavel.lanrovex.data.network.ecg.ECGSessionStatusResponse

/**
 * Хранилище событий и статуса ECG-сессии.
 */
class EcgSessionHolder (
    val moshiApiService: ApiService,
    val profileRepository: ProfileRepository
) {
    /**
     * With no replay or buffer, emit suspends until current collectors take the event, and events
     * sent with no collector are dropped.
     */
    val sessionEvents = MutableSharedFlow<ECGSessionEvent>()
    var sessionStatus: MutableStateFlow<ECGSessionStatusResponse> = MutableStateFlow(ECGSessionStatusResponse())
    private val _closedSessions = MutableSharedFlow<String>()

    /** True while a status check runs. */
    val ecgWorkStatus = MutableStateFlow(false)

    /** Asks the server for the active profile's ECG sessions and publishes the answer. */
    suspend fun checkActiveEcgSessions(): ECGSessionStatusResponse {
        ecgWorkStatus.value = true
        try {
            return sessionStatusCheck(this).also { sessionStatus.value = it }
        } finally {
            ecgWorkStatus.value = false
        }
    }
}

/** The name the monitoring screens take the ECG session holder under. */
typealias ECGRepository = EcgSessionHolder
