/*
 * Lazily builds a Tracer from the context, a user-agent string and the flags. The first read of
 * userAgent constructs it, and later reads reuse it.
 */
package tracer

import android.content.Context
import sdk.Tracer

internal class TracerConfig(
    val context: Context,
    val libraryPackageName: String,
    val flags: Int
) {

    val userAgent: Lazy<Tracer> = lazy {
        val appName = context.packageName
        val minimumUserAgent =
            "Dalvik/Unknown (Linux; U; Android Unknown; Device Unknown Build/Unknown)"

        val userAgent = buildString {
            append("TracerSDK/0.5.3 Lib/$libraryPackageName App/$appName ")
            // Uses the fixed placeholder when the http.agent system property is unset.
            append(System.getProperty("http.agent") ?: minimumUserAgent)
        }
        Tracer(context, userAgent, flags)
    }
}
