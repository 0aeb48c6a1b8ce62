/*
 * Gives the GATT service UUID that GattCallback looks up after discovery.
 */
package ru.lordavel.lanrovex.ui.gardarex.research

import java.util.UUID

internal object GlucoseServiceUuid : () -> UUID {
    override operator fun invoke(): UUID = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb")
}
