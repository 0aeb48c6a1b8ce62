package config

import android.app.Application
import com.vk.push.common.Logger

/**
 * Configuration of the push client SDK (app.bootstrap), kept in app.ble.ClientSdkHelper.config:
 * the application, an optional logger and the options its providers hand out.
 */
class SdkConfig(
    @JvmField val application: Application,
    @JvmField val logger: Logger?,
    val primaryOptions: Map<String, String> = emptyMap(),
    val extraOptions: Map<String, String> = emptyMap(),
)
