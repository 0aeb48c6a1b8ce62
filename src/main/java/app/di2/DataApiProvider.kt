/*
 * Builds the Retrofit FileApiService: get pulls Moshi, the OkHttpClient and the EndpointManager
 * from their providers on every call and hands them to provideDataApi, which puts a Moshi JSON
 * converter and that client into a Retrofit builder.
 */
package app.di2

import retrofit2.converter.moshi.MoshiConverterFactory
import com.squareup.moshi.Moshi
import endpoint.EndpointManager
import okhttp3.OkHttpClient
import api.FileApiService
import retrofit2.Retrofit
import javax.inject.Provider

class DataApiProvider(
    private val module: AppModule,
    private val moshiProvider: Provider<Moshi>,
    private val okHttpClientProvider: Provider<OkHttpClient>,
    private val endpointManagerProvider: Provider<EndpointManager>
) : Provider<FileApiService> {

    override fun get(): FileApiService {
        val moshi = moshiProvider.get()
        val okHttpClient = okHttpClientProvider.get()
        val endpointManager = endpointManagerProvider.get()
        return provideDataApi(module, moshi, okHttpClient, endpointManager)
    }

    companion object {
        fun provideDataApi(
            module: AppModule, moshi: Moshi,
            okHttpClient: OkHttpClient, endpointManager: EndpointManager
        ): FileApiService {
            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.addConverterFactory(MoshiConverterFactory.create(moshi))
            retrofitBuilder.client(okHttpClient)
            // The base URL is the file-server URL of whichever endpoint is current at build time,
            // so a later endpoint switch does not reach a service already created.
            retrofitBuilder.baseUrl(endpointManager.current().fileServerUrl)
            return retrofitBuilder.build().create(FileApiService::class.java)
        }
    }
}
