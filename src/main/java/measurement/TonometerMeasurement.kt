package measurement

/**
 * One blood-pressure reading of the BLE tonometer (LanvotoGattCallback decodes it from the device's
 * packet): the app's LanvotoData.
 */
typealias TonometerMeasurement = app.model4.LanvotoData
