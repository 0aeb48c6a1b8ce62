package app.provider

import en.a0_2
import en.e0_2
import en.f0_2
import en.u_2
import en.w_2
import jn.f_2
import app.log.Logger2
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * Applies the timeout given in the TIMEOUT_HEADER request header to the connect, read and write
 * timeouts of the call and removes that header before the request goes on.
 */
class TimeoutInterceptor : w_2 {
    override fun a(chain: f_2): f0_2 {
        val original: a0_2 =
            chain.e
        val method: String = original.b

        val body: e0_2? = original.d
        val oldMap: Map<Class<*>, Any> = original.e
        // The class-keyed map is copied so the rebuilt request keeps the same entries. An empty
        // map is passed on as emptyMap().
        val headers: MutableMap<Class<*>, Any> = if (oldMap.isEmpty()) mutableMapOf() else
            oldMap.toMutableMap()
        val builder: u_2.a_2 = original.c.g()
        val header: String? = original.c.b("TIMEOUT_HEADER")

        var connectTimeout = chain.f
        var readTimeout = chain.g
        var writeTimeout = chain.h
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
            builder.f("TIMEOUT_HEADER")
        }
        val newChain = chain
            .d(connectTimeout, TimeUnit.MILLISECONDS)
            .e(readTimeout, TimeUnit.MILLISECONDS)
            .f(writeTimeout, TimeUnit.MILLISECONDS)
        // A request without a URL throws here.
        return newChain.c(
            a0_2(original.a ?: error("url == null"), method, builder.d(), body,
                if (headers.isEmpty()) emptyMap() else Collections.unmodifiableMap(LinkedHashMap(headers)))
        )
    }
}
