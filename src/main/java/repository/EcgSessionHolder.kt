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
    private val moshiApiService: ApiService,
    private val profileRepository: ProfileRepository
) {
    /**
     * With no replay or buffer, emit suspends until current collectors take the event, and events
     * sent with no collector are dropped.
     */
    val sessionEvents = MutableSharedFlow<ECGSessionEvent>()
    var sessionStatus: MutableStateFlow<ECGSessionStatusResponse> = MutableStateFlow(ECGSessionStatusResponse())
    private val _closedSessions = MutableSharedFlow<String>()

}
