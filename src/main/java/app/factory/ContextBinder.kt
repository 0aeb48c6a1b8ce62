package app.factory

import android.content.Context

import en.HttpResponse
import en.RequestInterceptor

import jn.InterceptorChain

class ContextBinder(context: Context) : RequestInterceptor {
    override fun intercept(chain: InterceptorChain): HttpResponse {
        // Passes the request on unchanged; the context argument is not kept.
        return chain.proceed(chain.request)
    }
}
