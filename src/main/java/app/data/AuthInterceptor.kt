/*
 * Adds a bearer token from the auth storage to each request's Authorization header, and sends
 * requests unchanged while no access token is stored.
 */
package app.data

import auth.AuthStorage
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val authDataSource: AuthStorage
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = authDataSource.accessToken ?: return chain.proceed(chain.request())
        val request = chain.request().newBuilder()
            .apply { header("Authorization", "Bearer $token") }
            .build()
        return chain.proceed(request)
    }
}
