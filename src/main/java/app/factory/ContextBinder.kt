/*
 * Forwards each request through the chain unchanged; the given context is never kept.
 */
package app.factory

import android.content.Context

import okhttp3.Interceptor
import okhttp3.Response

class ContextBinder(context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
