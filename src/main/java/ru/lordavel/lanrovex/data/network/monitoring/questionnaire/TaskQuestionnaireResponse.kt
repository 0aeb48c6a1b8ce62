/*
 * Holds one monitoring task's questionnaire data as decoded from JSON. Every property is nullable
 * and defaults to null, so any key may be missing from the payload. The helper methods answer
 * questions about the task by scanning monitoringDevices for a device type, or
 * monitoringIndicators for an input source. Because of the `== true` comparisons, a missing list
 * gives false instead of throwing. isLanvotoTask and isEcgTask delegate to hasLanvoto and
 * hasEcgHolter, and hasAnyKnownDevice combines four of the device checks.
 */
package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import devicestatus.DeviceStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import app.consultation.ReferralState
import app.model5.ReportFrequency
import ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailDoctor
import ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailPatient

@JsonClass(generateAdapter = true)
data class TaskQuestionnaireResponse(
    @Json(name = "taskId") val taskId: String? = null,
    @Json(name = "oldTaskId") val oldTaskId: Long? = null,
    @Json(name = "monitoringId") val monitoringId: String? = null,
    @Json(name = "oldMonitoringId") val oldMonitoringId: Long? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "averageTimeToFill") val averageTimeToFill: Int? = null,
    @Json(name = "customFrequencyPeriods") val customFrequencyPeriods: List<Int>? = null,
    @Json(name = "diseaseDurationInWeeks") val diseaseDurationInWeeks: Int? = null,
    @Json(name = "doctor") val doctor: MonitoringDetailDoctor? = null,
    @Json(name = "firstMeasurement") val firstMeasurement: Boolean? = null,
    @Json(name = "frequency") val frequency: ReportFrequency? = null,
    @Json(name = "frequencyType") val frequencyType: Int? = null,
    @Json(name = "indicators") val monitoringIndicators: List<MonitoringIndicator>? = null,
    @Json(name = "isRostecIntegration") val isRostecIntegration: Boolean? = null,
    @Json(name = "monitoringDevices") val monitoringDevices: List<MonitoringDevice>? = null,
    @Json(name = "patient") val patient: MonitoringDetailPatient? = null,
    @Json(name = "startDate") val startDate: Date? = null,
    @Json(name = "taskState") val taskState: ReferralState? = null,
    @Json(name = "tasksPerDay") val tasksPerDay: Int? = null,
    /** The task's values come from a device (true) or are typed in. */
    @Json(name = "withDevice") val withDevice: Boolean? = null,
    /** An ECG recorder of this task uploads over Wi-Fi. */
    @Json(name = "useWifi") val useWifi: Boolean? = null,
    /** The KTG came through the IIoT platform rather than the BLE monitor. */
    @Json(name = "isIiotMonitoring") val isIiotMonitoring: Boolean? = null,
) {
    // Read-only alias for monitoringIndicators, which is bound to the JSON key "indicators"; it
    // holds no separate state, so both names always return the same list.
    val indicators: List<MonitoringIndicator>? get() = monitoringIndicators

    fun isLanvotoTask(): Boolean = hasLanvoto()

    fun isEcgTask(): Boolean = hasEcgHolter()

    // The safe call yields null when monitoringDevices is null, and the comparison with true turns
    // that null into false.
    fun isPulseOximeterTask(): Boolean =
        monitoringDevices?.any { it.deviceType == app.medical.DeviceType.PULSEOXIMTER } == true

    // Only the first device is examined. For devices [optional, mandatory-not-received], the
    // result is false because the second entry is never looked at. A null or empty list returns
    // false early, and a null isMandatory also gives false.
    fun hasPendingDevice(): Boolean {
        val first = monitoringDevices?.firstOrNull() ?: return false
        return first.isMandatory == true && first.status != DeviceStatus.USER_GOT_DEVICE
    }

    // True if at least one indicator has input type MANUAL; a task can match both this check and a
    // device check at the same time.
    fun hasManualIndicator(): Boolean =
        monitoringIndicators?.any { it.inputType == app.model5.DeviceSource.MANUAL } == true

    fun hasEcgHolter(): Boolean =
        monitoringDevices?.any { it.deviceType == app.medical.DeviceType.ECG_HOLTER } == true

    fun hasGardarex(): Boolean =
        monitoringDevices?.any { it.deviceType == app.medical.DeviceType.GARDAREX } == true

    fun hasFetalMonitor(): Boolean =
        monitoringDevices?.any { it.deviceType == app.medical.DeviceType.FETAL_MONITOR } == true

    fun hasLanvoto(): Boolean =
        monitoringDevices?.any { it.deviceType == app.medical.DeviceType.LANVOTO } == true

    // The pulse-oximeter check is not part of this union, so a task whose only device is
    // PULSEOXIMTER returns false here while isPulseOximeterTask returns true.
    fun hasAnyKnownDevice(): Boolean =
        hasFetalMonitor() || hasLanvoto() || hasGardarex() || hasEcgHolter()
}
