package app.provider

import app.log.Logger2
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Applies the timeout given in the TIMEOUT_HEADER request header to the connect, read and write
 * timeouts of the call and removes that header before the request goes on.
 */
class TimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // The rebuilt request keeps the original's method, body and tags.
        val builder = original.newBuilder()
        val header: String? = original.header("TIMEOUT_HEADER")

        var connectTimeout = chain.connectTimeoutMillis()
        var readTimeout = chain.readTimeoutMillis()
        var writeTimeout = chain.writeTimeoutMillis()
        // For example, "TIMEOUT_HEADER: 5000" sets the connect, read and write timeouts to 5000
        // ms. A non-numeric value keeps the chain's current timeouts.
        if (header != null) {
            try {
                connectTimeout = Integer.parseInt(header)
                readTimeout = Integer.parseInt(header)
                writeTimeout = Integer.parseInt(header)
            } catch (e: NumberFormatException) {
                Logger2.error(e)
            }
            // The header is removed even when it fails to parse, so it never reaches the server.
            builder.removeHeader("TIMEOUT_HEADER")
        }
        val newChain = chain
            .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
        return newChain.proceed(builder.build())
    }
}
