/*
 * Request body holding two series of monitoring graph points and a list of movement values; all
 * three fields are non-null and have no defaults.
 */
package ru.lordavel.lanrovex.data.model.monitoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.lordavel.lanrovex.ui.monitoring.MonitoringKtgGraph

@JsonClass(generateAdapter = true)
data class DradeRoRequest(
    @Json(name = "fhrData")
    val fhrData: List<MonitoringKtgGraph>,

    @Json(name = "tocoData")
    val tocoData: List<MonitoringKtgGraph>,

    @Json(name = "moveDetect")
    val moveDetect: List<Float>
)
