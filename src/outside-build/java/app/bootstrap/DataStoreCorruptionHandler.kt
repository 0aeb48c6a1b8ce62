/*
 * Handles a corrupted data store by logging an error that names the store and the exception. It
 * then returns a default value so the store can start again from defaults.
 */
package app.bootstrap

import androidx.datastore.core.CorruptionException
import app.ble.ClientSdkHelper
import app.ble.MiscHelpers
import com.vk.push.common.DefaultLogger
import com.vk.push.common.Logger

internal class DataStoreCorruptionHandler(
    private val dataStoreName: String
) : (CorruptionException) -> Any {

    override fun invoke(exception: CorruptionException): Any {
        // Uses the configured logger if a push config is set, and otherwise a DefaultLogger tagged
        // VkpnsClientSdk, so the error is still logged before configuration.
        val logger: Logger = ClientSdkHelper.vkpnsPushConfig?.logger
            ?: DefaultLogger(tag = "VkpnsClientSdk")
        logger.error(
            "$dataStoreName data store was initialized with default values, $exception"
        )
        return MiscHelpers.defaultValue()
    }
}
