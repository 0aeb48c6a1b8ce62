// Stand-in for the VK push SDK's com.vk.push.core.network.http factories (not served here): the OkHttp client of
// the push server and its interceptors.
package com.vk.push.core.network.http

import com.vk.push.common.Logger
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object HttpClientFactory {
    fun create(interceptors: Array<Interceptor> = emptyArray()): OkHttpClient =
        OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.build()
}

object HttpHeadersInterceptorFactory {
    /** Adds the client's user agent and its app's package name to every request. */
    fun create(userAgent: String, packageName: String): Interceptor = Interceptor { chain ->
        chain.proceed(
            chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .header("X-Package-Name", packageName)
                .build()
        )
    }
}

object HttpLoggingInterceptorFactory {
    /** In debug, logs each request and the status of its response. */
    fun create(logger: Logger, isDebug: Boolean): Interceptor = Interceptor { chain ->
        val request = chain.request()
        if (isDebug) logger.debug("--> ${request.method} ${request.url}")
        val response = chain.proceed(request)
        if (isDebug) logger.debug("<-- ${response.code} ${request.url}")
        response
    }
}
