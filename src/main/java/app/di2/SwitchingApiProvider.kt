/*
 * One provider class serves two bindings, and which one depends on the constructor that ran. With
 * moduleId 0 it builds the Retrofit ApiService from Moshi, an OkHttpClient and the
 * EndpointManager. With moduleId 1 it builds an AddProfileViewModel. Both constructors store their
 * providers in the same untyped fields, whose names fit only mode 0, and get casts each value back
 * to the type its mode expects.
 */
package app.di2

import retrofit2.converter.moshi.MoshiConverterFactory
import app.monitoring.MonitoringRepository
import app.monitoring.state.PmpMonitorViewModel
import com.squareup.moshi.Moshi
import httperror.HttpErrorHandler
import endpoint.EndpointManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import profile.form.AddProfileViewModel
import repository.DataRepository
import api.ApiService
import retrofit2.Retrofit
import javax.inject.Provider

class SwitchingApiProvider : Provider<Any> {

    private val moduleId: Int
    private val moshiProvider: Provider<Any>
    private val okHttpClientProvider: Provider<Any>
    private val endpointManagerProvider: Provider<Any>

    private val module: Any?

    constructor(
        module: AppModule,
        moshiProvider: Provider<Moshi>,
        okHttpClientProvider: Provider<OkHttpClient>,
        endpointManagerProvider: Provider<EndpointManager>) {
        moduleId = 0
        this.module = module
        this.moshiProvider = moshiProvider as Provider<Any>
        this.okHttpClientProvider = okHttpClientProvider as Provider<Any>
        this.endpointManagerProvider = endpointManagerProvider as Provider<Any>
    }

    constructor(
        moshiProvider: Provider<PmpMonitorViewModel>,
        okHttpClientProvider: Provider<MonitoringRepository>,
        endpointManagerProvider: Provider<HttpErrorHandler>,
        module: Provider<*>) {
        // In this mode the moshi, client and endpoint fields hold the monitor view model,
        // monitoring repository and error handler providers, and module holds the DataRepository
        // provider.
        moduleId = 1
        this.module = module
        this.moshiProvider = moshiProvider as Provider<Any>
        this.okHttpClientProvider = okHttpClientProvider as Provider<Any>
        this.endpointManagerProvider = endpointManagerProvider as Provider<Any>
    }

    override fun get(): Any = when (moduleId) {
        0 -> provideProfileApi(
            module as AppModule,
            moshiProvider.get() as Moshi,
            okHttpClientProvider.get() as OkHttpClient,
            endpointManagerProvider.get() as EndpointManager
        )
        else -> AddProfileViewModel(
            moshiProvider.get() as PmpMonitorViewModel,
            okHttpClientProvider.get() as MonitoringRepository,
            endpointManagerProvider.get() as HttpErrorHandler,
            (module as Provider<DataRepository>).get()
        )
    }

    companion object {
        fun provideProfileApi(
            module: AppModule, moshi: Moshi,
            okHttpClient: OkHttpClient, endpointManager: EndpointManager
        ): ApiService {
            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.addConverterFactory(MoshiConverterFactory.create(moshi))
            retrofitBuilder.client(okHttpClient)
            // Every call goes to the API URL current when it is made, so the endpoint picked later
            // (EndpointChangeFragment) takes effect on this service too.
            retrofitBuilder.callFactory { request ->
                val api = endpointManager.current().apiUrl.toHttpUrl()
                // Only the scheme, host and port come from the current API URL, while path and
                // query stay as Retrofit built them. For example, if the current URL is http on
                // host b with port 8080, a call built for /x on host a is sent to http, host b,
                // port 8080, path /x.
                okHttpClient.newCall(request.newBuilder().url(request.url.newBuilder().scheme(api.scheme).host(api.host).port(api.port).build()).build())
            }
            // Retrofit needs a base URL before build; it is read once here and fixes the base for
            // relative paths, while the call factory above switches the host.
            retrofitBuilder.baseUrl(endpointManager.current().apiUrl)
            return retrofitBuilder.build().create(ApiService::class.java)
        }
    }
}
