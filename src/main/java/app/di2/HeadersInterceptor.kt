/*
 * Adds client-identification headers to every outgoing OkHttp request: OS release, client type,
 * app version and user type, plus group, platform, project, package name and app version under
 * x-vc names, then continues the chain.
 */
package app.di2

import android.app.Application
import android.os.Build
import app.flutter.bridge.AppConstants
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.Interceptor.Chain

class HeadersInterceptor(private val application: Application) : Interceptor {
    override fun intercept(chain: Chain): Response {
        // addHeader appends rather than replaces, so a request that already carries one of these
        // names ends up with both values.
        val requestBuilder = chain.request().newBuilder()
        requestBuilder.addHeader("os", "Android ${Build.VERSION.RELEASE}")
        requestBuilder.addHeader("ClientType", "1")
        requestBuilder.addHeader("AppVersion", "1.0.429")
        requestBuilder.addHeader("UserType", if (AppConstants.IS_COMMERCIAL) "0" else "0")
        requestBuilder.addHeader("x-vc-group", "vendor")
        requestBuilder.addHeader("x-vc-platform", "android")
        requestBuilder.addHeader("x-vc-project", "health.patient")
        requestBuilder.addHeader("x-vc-app", application.packageName)
        requestBuilder.addHeader("x-vc-app-version", "1.0.429")
        return chain.proceed(requestBuilder.build())
    }
}
