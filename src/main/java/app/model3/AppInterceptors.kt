package app.model3

import okhttp3.Interceptor

/**
 * Wraps a list of OkHttp interceptors, empty unless one is given.
 */
data class AppInterceptors(
    val value : List<Interceptor> = emptyList()
)
