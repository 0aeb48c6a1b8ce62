package app.monitoring.questionnaire

import app.ui.base.ActivityBase
import ecg.device.EcgDeviceKey
import ecg.manual.EcgManualKey
import oximeter.device.OximeterDeviceKey
import oximeter.manual.OximeterManualKey
import questionnaire.QuestionsKey
import lanvoto.device.LanvotoDeviceKey
import lanvoto.manual.LanvotoManualKey

/**
 * Opens the next screen of the task in the bottom sheet.
 */
internal class ContinueClickRef(private val receiver: MonitoringOverviewViewModel) : () -> Unit {
    override operator fun invoke() {
        // Empties questionnaireCache before the next screen opens.
        receiver.questionnaireCache.clear()
        val response = receiver.taskQuestionnaire.value
        val isLanvotoTask = response.isLanvotoTask()
        // withDevice is nullable. Only true picks a device screen, while null or false picks
        // manual entry.
        val withDevice = response.withDevice
        // The next screen depends on the task type and on whether a device is used.
        val key: ActivityBase = if (isLanvotoTask) {
            if (withDevice == true) LanvotoDeviceKey(0) else LanvotoManualKey(0)
        } else if (response.isPulseOximeterTask()) {
            if (withDevice == true) OximeterDeviceKey(0) else OximeterManualKey(0)
        } else if (response.isEcgTask()) {
            // For an ECG task with a device, a null useWifi counts as true.
            if (withDevice == true) EcgDeviceKey(response.useWifi ?: true) else EcgManualKey(0)
        } else {
            // Any other task type goes to the questions screen.
            QuestionsKey(0)
        }
        receiver.bottomSheetBackStack.goTo(key)
    }
}
