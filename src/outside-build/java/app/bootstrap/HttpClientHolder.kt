/*
 * Holds one lazily built, shared HTTP client with two interceptors: one for logging, and one for
 * headers that carries a fixed user agent and the app's package name.
 */
package app.bootstrap

import app.ble.ClientSdkHelper
import com.vk.push.core.network.http.HttpClientFactory
import com.vk.push.core.network.http.HttpHeadersInterceptorFactory
import com.vk.push.core.network.http.HttpLoggingInterceptorFactory

/**
 * The client is built on the first read of value. The push config must be set by then, or the
 * package-name lookup throws IllegalStateException; a failed initializer is not cached, so the
 * next read tries again.
 */
internal val httpClient = lazy {
    HttpClientFactory.create(
        interceptors = arrayOf(
            HttpLoggingInterceptorFactory.create(ClientSdkHelper.pooledInstance, isDebug = false),
            HttpHeadersInterceptorFactory.create(
                userAgent = "client_sdk/6.5.0",
                packageName = (ClientSdkHelper.vkpnsPushConfig
                    ?: throw IllegalStateException("ConfigModule.init() must be called before accessing its members"))
                    .application.applicationContext.packageName
            )
        ),
    )
}
