/*
 * One static config slot, null until init. vkpnsPushConfig just reads it, and pooledInstance falls
 * back to a DefaultLogger tagged "VkpnsClientSdk" when there is no config or the config has no
 * logger.
 */
package app.ble

import com.vk.push.common.DefaultLogger
import com.vk.push.common.Logger
import config.SdkConfig

/**
 * Holds the push client SDK's configuration, set once at init; App hands an instance to the
 * component as its module.
 */
class ClientSdkHelper {
    companion object {
        @JvmField
        var config: SdkConfig? = null

        val vkpnsPushConfig: SdkConfig?
            get() = config

        val pooledInstance: Logger
            get() = config?.logger ?: DefaultLogger("VkpnsClientSdk")
    }
}
