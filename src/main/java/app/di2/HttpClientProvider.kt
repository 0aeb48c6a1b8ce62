/*
 * Assembles an AppInterceptors bundle rather than a client: get resolves the application and the
 * auth and logging interceptors from untyped providers, takes the timeout interceptor from
 * ServiceFactory's holder, and provideHttpClient puts them into one list along with a new
 * HeadersInterceptor and ContextBinder.
 */
package app.di2

import android.app.Application
import app.data.AuthInterceptor
import app.factory.ContextBinder
import app.model3.AppInterceptors
import app.provider.ServiceFactory
import app.provider.TimeoutInterceptor
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import javax.inject.Provider

class HttpClientProvider(
    private val module: AppModule,
    private val applicationProvider: Provider<*>,
    private val accessTokenInterceptorProvider: Provider<*>,
    private val httpLoggingInterceptorProvider: Provider<*>
) : Provider<AppInterceptors> {

    private val timeoutInterceptorProvider: Provider<TimeoutInterceptor> = ServiceFactory.InstanceHolder.INSTANCE

    override fun get(): AppInterceptors {
        // Each untyped provider is cast to the type expected here, and a provider that yields
        // anything else fails at this point with ClassCastException.
        val application = applicationProvider.get() as Application
        val accessTokenInterceptor = accessTokenInterceptorProvider.get() as AuthInterceptor
        val timeoutInterceptor = timeoutInterceptorProvider.get()
        val httpLoggingInterceptor = httpLoggingInterceptorProvider.get() as HttpLoggingInterceptor
        return provideHttpClient(
            module, application, accessTokenInterceptor,
            timeoutInterceptor, httpLoggingInterceptor
        )
    }

    companion object {
        fun provideHttpClient(
            module: AppModule, application: Application,
            accessTokenInterceptor: AuthInterceptor,
            timeoutInterceptor: TimeoutInterceptor,
            httpLoggingInterceptor: HttpLoggingInterceptor
        ): AppInterceptors {
            // The list keeps the order written here: auth, timeout, headers, logging, then
            // ContextBinder. Anything that applies the interceptors in list order therefore runs
            // logging after the headers have been added.
            val interceptors = arrayOf<Interceptor>(
                accessTokenInterceptor,
                timeoutInterceptor,
                HeadersInterceptor(application),
                httpLoggingInterceptor,
                ContextBinder(application))
            return AppInterceptors(interceptors.asList())
        }
    }
}
