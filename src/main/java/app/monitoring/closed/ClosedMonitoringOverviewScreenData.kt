/*
 * Holds immutable state for the closed-monitoring overview screen. The defaults give empty text,
 * maps and lists, no time and a blank measurement. Every flag starts false except
 * dataSendingMissed, which starts true. The with flags mark which kinds of data the screen should
 * show.
 */
package app.monitoring.closed

import app.model4.LanvotoData
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator
import java.util.Date

data class ClosedMonitoringOverviewScreenData(
    val monitoringName: String = "",
    val time: Date? = null,
    val indicators: List<MonitoringIndicator> = emptyList(),
    val answers: Map<String, MeasurementRequest> = emptyMap(),
    val lanvotoSingleOrMiddleMeasurement: LanvotoData = LanvotoData(),
    val lanvotoMeasurements: List<LanvotoData> = emptyList(),
    val gardarexData: String = "",
    val dataSendingMissed: Boolean = true,
    val withAnketa: Boolean = false,
    val withKtg: Boolean = false,
    val withLanvoto: Boolean = false,
    val withGardarex: Boolean = false,
    val withEcg: Boolean = false,
    val hasAnyDevice: Boolean = false
)
