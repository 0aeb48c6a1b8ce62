package app.metrics

/** Base of the records a device sends (results, curves, session data): the device they came from. */
open class DeviceResult(@JvmField val deviceInfo: DeviceInfo)
