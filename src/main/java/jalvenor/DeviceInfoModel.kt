package jalvenor

/**
 * Information about a device.
 * 
 * @param address The address of the device.
 * @param name The name of the device.
 * @param deviceProtocol Protocol for this device.
 * @param serialNumber The serial number of the device.
 * @param advertisementDataName The advertisement data name of the device.
 * @param deviceId The identifier of the device.
 */
data class DeviceInfoModel(
  val address: String,
  val name: String,
  val deviceProtocol: String,
  val serialNumber: String,
  val advertisementDataName: String,
  val deviceId: String,
) {
  // region internal
  internal object Decoder {
    /**
     * Needs six strings in toList order; a short list throws IndexOutOfBoundsException, and a null
     * or non-String fails the cast.
     */
    fun decode(arguments: List<*>): DeviceInfoModel {
      val address = arguments[0] as String
      val name = arguments[1] as String
      val deviceProtocol = arguments[2] as String
      val serialNumber = arguments[3] as String
      val advertisementDataName = arguments[4] as String
      val deviceId = arguments[5] as String
      return DeviceInfoModel(address, name, deviceProtocol, serialNumber, advertisementDataName, deviceId)
    }
  }
  
  /**
   * This order is the wire order that decode reads back.
   */
  internal fun toList(): List<Any?> {
    return listOf(address, name, deviceProtocol, serialNumber, advertisementDataName, deviceId)
  }
  // endregion internal
}
