package app.lanvoto.firsttime

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.log.Logger2
import kotlinx.coroutines.channels.ProducerScope

/**
 * Класс для обработки ble сканнирования
 * @param scopeChannel Канал для обмена с корутиной
 * @see ProducerScope
 */
internal class BondingScanCallback(
    private val scopeChannel: ProducerScope<String?>,
) : ScanCallback() {

    /**
     * При получении результата ble сканнирования инициализирует спаривание с устройством
     * @see ScanCallback.onScanResult
     */
    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        super.onScanResult(callbackType, result)
        try {
            // A null result or device ends handling for this result.
            val device = result?.device ?: return
            // Bonding starts only for an unbonded device whose advertise flags equal 5. A bonded
            // device has its address sent instead. A device that is still bonding is ignored.
            if (
                result.scanRecord?.advertiseFlags == 5 &&
                device.bondState == BluetoothDevice.BOND_NONE
            ) device.createBond()
            else if(device.bondState == BluetoothDevice.BOND_BONDED) scopeChannel.trySend(device.address)
        } catch (t: Exception) {
            // Exceptions are logged here instead of being thrown from the scan callback.
            Logger2.error(t)
        }
    }
}
