package dornevan

import app.medical.DeviceType
import app.ble.EltaDeviceService

internal class LoadMeasurementRef(private val receiver: GardarexIIOTFragment): () -> Unit {
	override fun invoke() {
		// Without a selected device or a gardarex pin code, nothing connects and the state stays
		// unchanged.
		val deviceAddress = receiver.selectedDevice?.address ?: return
		val pinCode = receiver.monitoringRepository.taskState.value.monitoringDevices?.find { it.deviceType == DeviceType.GARDAREX }?.device?.pinCode ?: return
		receiver.uiState.value = GardarexState.DeviceSearch(false, true, true)
		EltaDeviceService.connect(deviceAddress, pinCode)
	}
}
