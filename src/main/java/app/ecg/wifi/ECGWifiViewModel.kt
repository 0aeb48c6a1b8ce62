/*
 * Keeps the Wi-Fi state for ECG device setup as flows: a response with listed SSIDs and strength,
 * nearby networks, the typed password and an event state. ssids and wifiStrength are derived from
 * wifiResponse, and nearbyWifiFilteredList combines ssids with nearbyWifis. Each derived flow is
 * shared in viewModelScope and starts only when first collected. The constructor parameters are
 * not stored.
 */
package app.ecg.wifi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.ChatViewState
import httperror.HttpErrorHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import repository.ECGRepository
import ru.lordavel.lanrovex.data.network.ecg.ECGWifiResponse

internal class ECGWifiViewModel(
    ecgRepository: ECGRepository,
    httpErrorHandler: HttpErrorHandler
) : ViewModel() {
    private val delayRangeMs = 2000..3000

    private val workStatus = MutableStateFlow(WorkStatus.NONE)
        /**
         * Setting this value updates ssids and wifiStrength; a null list becomes an empty list and
         * a null strength becomes 0.
         */
        val wifiResponse = MutableStateFlow(ECGWifiResponse())

        /**
         * A hot Flow lists available Wi-Fi SSIDs.
         */
        val ssids = wifiResponse
            .map { response -> response.wifiList?.mapNotNull { it.ssid } ?: emptyList() }
            .stateIn(
            scope = viewModelScope,
            initialValue = emptyList(),
            started = SharingStarted.Lazily
        )

        /**
         * A hot Flow represents the strength of the received wi-fi.
         */
        val wifiStrength = wifiResponse
            .map { response -> response.strength ?: 0 }
            .stateIn(
            scope = viewModelScope,
            initialValue = 0,
            started = SharingStarted.Lazily
        )

        /**
         * Available nearby WIFI networks.
         */
        private val nearbyWifis = MutableStateFlow(emptyList<ECGNearbyWifiEntity>())

        /**
         * Nearby networks whose SSID is not among the listed SSIDs.
         */
        val nearbyWifiFilteredList = combine(
            ssids,
            nearbyWifis
        ) { ssids, allNearbyWifis ->
            allNearbyWifis.filter { it.ssid !in ssids }
        }.stateIn(
            scope = viewModelScope,
            initialValue = emptyList(),
            started = SharingStarted.Lazily
        )

        /**
         * Password typed for the chosen network, starting empty.
         */
        val wifiPassword = MutableStateFlow("")

        val event = MutableStateFlow(ChatViewState.LOADING)
}
