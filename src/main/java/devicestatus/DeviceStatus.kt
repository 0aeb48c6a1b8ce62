/*
 * Four delivery stages, declared in order from not sent through returned.
 */
package devicestatus

/** Where the device of a monitoring task is on its way to the patient. */
enum class DeviceStatus {
    DEVICE_NOT_SENT,
    DEVICE_SENT,
    USER_GOT_DEVICE,
    DEVICE_RETURNED,
}
