/*
 * Creates the consultation chat API on each get(). It fetches Moshi, the OkHttpClient and the
 * EndpointManager from their providers, then builds a fresh Retrofit with a Moshi converter whose
 * base URL is the current hosts' api value.
 */
package app.di

import app.di2.AppModule
import app.remote.api.ConsultationChatApi
import com.squareup.moshi.Moshi
import endpoint.EndpointManager
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ApiServiceFactory(
        private val module: AppModule?,
        private val moshiProvider: Provider<Moshi>,
        private val okHttpClientProvider: Provider<OkHttpClient>,
        private val endpointManagerProvider: Provider<EndpointManager>,
      ) : Provider<ConsultationChatApi> {
        override fun get(): ConsultationChatApi {
          val moshi = moshiProvider.get()
          val okHttpClient = okHttpClientProvider.get()
          val endpointManager = endpointManagerProvider.get()
          // Throws NullPointerException when module is null, before any Retrofit object is built.
          module!!
          val builder = Retrofit.Builder()
          val adapterFactory = MoshiConverterFactory.create(moshi)
          builder.addConverterFactory(adapterFactory)
          builder.client(okHttpClient)
          // Hosts are read on each call, so a host change applies to later get() calls.
          val endpoint = endpointManager.currentHosts()
          builder.baseUrl(endpoint.api)
          val retrofit = builder.build()
          return retrofit.create(ConsultationChatApi::class.java)
        }
      }
