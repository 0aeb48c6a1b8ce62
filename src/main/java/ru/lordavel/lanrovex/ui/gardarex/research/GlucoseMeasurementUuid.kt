/*
 * Gives the characteristic UUID whose values handleMeasurement parses as glucose readings.
 */
package ru.lordavel.lanrovex.ui.gardarex.research

import java.util.UUID

internal object GlucoseMeasurementUuid : () -> UUID {
    override operator fun invoke(): UUID = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb")
}
