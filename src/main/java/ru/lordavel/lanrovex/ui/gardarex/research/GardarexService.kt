/*
 * A bound service that turns Bluetooth GATT readings into one-decimal glucose strings. Clients
 * reach it through LocalBinder. bluetoothGatt must be set by a caller before GattCallback or
 * onDestroy use it. GattCallback hands each changed or read characteristic to handleMeasurement.
 * With toastEnabled a result goes to resultFlow and a toast, otherwise only to the monitoring
 * repository's glucoseLevel.
 */
package ru.lordavel.lanrovex.ui.gardarex.research

import android.annotation.SuppressLint
import android.app.Service
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.widget.Toast
import gardarex.GlucoseReading
import app.injection.AppComponent2
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.coroutines.flow.MutableSharedFlow
import app.log.Logger2
import app.monitoring.MonitoringRepository
import ru.lordavel.lanrovex.App

@SuppressLint("MissingPermission")
class GardarexService : Service() {
    companion object {
        internal fun handleMeasurement(service: GardarexService, characteristic: BluetoothGattCharacteristic) {
            // Reads of other characteristics also arrive here and are dropped.
            if (service.glucoseMeasurementCharacteristic != characteristic.uuid) {
                return
            }

            val result = GlucoseReading(characteristic.value).run {
                // One optional decimal with HALF_UP: 5.25 becomes "5.3" and 6.0 becomes "6".
                val df = DecimalFormat("#.#")
                df.roundingMode = RoundingMode.HALF_UP
                // The locale may format the decimal separator as a comma
                df.format(this.result).replace(',', '.')
            }

            if (service.toastEnabled) {
                // tryEmit never suspends. With no subscriber the value is lost; a slow subscriber
                // gets one buffered value, and a further emit fails.
                service.resultFlow.tryEmit(result)

                Toast.makeText(
                    service,
                    "Глюкоза - $result",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                service.monitoringRepository.glucoseLevel.value = result
            }
        }
    }

    private lateinit var monitoringRepository: MonitoringRepository
    internal var toastEnabled: Boolean = false
    internal val bgService by lazy(GlucoseServiceUuid)
    internal val glucoseMeasurementCharacteristic by lazy(GlucoseMeasurementUuid)
    internal val clientCharacteristicConfig by lazy(ClientConfigUuid)
    internal val resultFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)

    lateinit var bluetoothGatt: BluetoothGatt

    internal val gattCallback: GattCallback = GattCallback(this)

    override fun onCreate() {
        super.onCreate()
        monitoringRepository =
            (App.instance.appComponent as AppComponent2).monitoringRepositoryProvider.get()
    }

    override fun onDestroy() {
        super.onDestroy()

        // If bluetoothGatt was never set, the read throws UninitializedPropertyAccessException,
        // which is logged here instead of escaping onDestroy.
        try {
            bluetoothGatt.disconnect()
            bluetoothGatt.close()
        } catch (e: Exception) {
            Logger2.error(e)
        }
    }

    /**
     * Each bind returns a new binder that only hands back this service instance, for callers in
     * the same process.
     */
    override fun onBind(intent: Intent?): IBinder = LocalBinder()

    inner class LocalBinder : Binder() {
        val service: GardarexService get() = this@GardarexService
    }
}
