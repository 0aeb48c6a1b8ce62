/*
 * Reads the push config's primary options on each call, and throws IllegalStateException while no
 * config is set.
 */
package app.bootstrap

import app.ble.ClientSdkHelper

internal val primaryOptionsProvider = {
    val config = ClientSdkHelper.vkpnsPushConfig
        ?: throw IllegalStateException("ConfigModule.init() must be called before accessing its members")
    config.primaryOptions
}
