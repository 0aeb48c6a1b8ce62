/*
 * Receives GATT events for a GardarexService. On connection it starts service discovery, and after
 * discovery it turns on notifications for the glucose measurement characteristic. Each changed or
 * read characteristic goes to GardarexService.handleMeasurement. On disconnect it releases the
 * service's bluetoothGatt.
 */
package ru.lordavel.lanrovex.ui.gardarex.research

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import app.log.Logger2

internal class GattCallback(private val service: GardarexService): BluetoothGattCallback() {
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        super.onCharacteristicChanged(gatt, characteristic)
        GardarexService.handleMeasurement(service, characteristic)
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        super.onCharacteristicRead(gatt, characteristic, status)
        GardarexService.handleMeasurement(service, characteristic)
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)

        // Errors, such as an unset bluetoothGatt, are logged so this callback never throws.
        try {
            when (newState) {
                // Discovery runs asynchronously; its result arrives in onServicesDiscovered.
                BluetoothProfile.STATE_CONNECTED -> gatt.discoverServices()

                BluetoothProfile.STATE_DISCONNECTED -> {
                    service.bluetoothGatt.close()
                    service.bluetoothGatt.disconnect()
                }
            }
        } catch (e: Exception) {
            Logger2.error(e)
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        super.onServicesDiscovered(gatt, status)

        val service = service
        // Returns quietly when the device lacks the service or characteristic, so notifications
        // stay off.
        val bgService = gatt.getService(service.bgService)
            ?: return
        val characteristic = bgService.getCharacteristic(service.glucoseMeasurementCharacteristic)
            ?: return

        // This only enables delivery on the phone's side; the descriptor write below asks the
        // device to send notifications.
        gatt.setCharacteristicNotification(characteristic, true)

        if (service.glucoseMeasurementCharacteristic == characteristic.uuid) {
            val descriptor = characteristic.getDescriptor(service.clientCharacteristicConfig)
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            // The write goes through service.bluetoothGatt rather than gatt, so that field must
            // hold this same connection.
            service.bluetoothGatt.writeDescriptor(descriptor)
        }
    }
}
