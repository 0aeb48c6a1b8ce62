/*
 * Wraps a list of OkHttp interceptors, which is empty unless a list is given.
 */
package app.model3

import okhttp3.Interceptor

data class NetworkInterceptors(
    val value: List<Interceptor> = emptyList()
)
