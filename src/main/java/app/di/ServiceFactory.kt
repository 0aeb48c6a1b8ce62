/*
 * Each get() builds its object from scratch. The two Retrofit paths fetch Moshi, the OkHttpClient
 * and the EndpointManager from their providers on every call, so each result gets a new Retrofit
 * bound to whichever hosts are current at that moment. The fields are untyped Provider<*> so the
 * same slots can also hold the view model's four dependencies, which the secondary constructor
 * places there and get() casts back. A value of the wrong type in any slot surfaces only as a
 * ClassCastException when get() runs.
 */
package app.di

import api.FileApiService
import app.profile.repository.ProfileRepository
import com.squareup.moshi.Moshi
import consultation2.AboutConsultationViewModel
import endpoint.EndpointManager
import httperror.HttpErrorHandler
import javax.inject.Provider
import app.di2.AppModule
import okhttp3.OkHttpClient
import api.StateApiService
import repository.DataRepository
import repository.FileRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// One factory serves three bindings: [arity] selects what get() builds
// (0: file api service, 1: state api service, anything else: the view model).
class ServiceFactory(
        private val module: Any?,
        private val moshiProvider: Provider<*>,
        private val okHttpClientProvider: Provider<*>,
        private val endpointManagerProvider: Provider<*>,
        private val arity: Int,
      ) : Provider<Any?> {

        /**
         * Moves the arguments into the primary fields: the profile repository into module, the
         * data repository into moshiProvider, the file repository into okHttpClientProvider and
         * the error handler into endpointManagerProvider, with arity 2. The else branch of get()
         * reads them back from exactly these slots.
         */
        constructor(
          dataRepositoryProvider: Provider<*>,
          fileRepositoryProvider: Provider<*>,
          httpErrorHandlerProvider: Provider<*>,
          profileRepositoryProvider: Provider<*>,
        ) : this(profileRepositoryProvider, dataRepositoryProvider, fileRepositoryProvider, httpErrorHandlerProvider, 2)

        public override fun get(): Any? = when (arity) {
          0 -> {
            // Each cast here throws ClassCastException if the provider yields another type, and
            // apiModule!! throws NullPointerException when module is null.
            val apiModule = module as AppModule?
            val moshi0 = moshiProvider.get() as Moshi
            val okHttpClient0 = okHttpClientProvider.get() as OkHttpClient
            val endpointManager0 = endpointManagerProvider.get() as EndpointManager
            apiModule!!
            val builder = Retrofit.Builder()
            val adapterFactory = MoshiConverterFactory.create(moshi0)
            builder.addConverterFactory(adapterFactory)
            builder.client(okHttpClient0)
            val endpoint = endpointManager0.currentHosts()
            // The file service targets the files host, not the api host that branch 1 uses.
            builder.baseUrl(endpoint.files)
            val retrofit = builder.build()
            retrofit.create(FileApiService::class.java)
          }
          // Builds the same way as branch 0, but against the api host and returning the state API service.
          1 -> provideService(
            (module as AppModule?),
            moshiProvider.get() as Moshi,
            okHttpClientProvider.get() as OkHttpClient,
            endpointManagerProvider.get() as EndpointManager
          )
          else -> {
            val dataRepository = moshiProvider.get() as DataRepository
            val fileRepository = okHttpClientProvider.get() as FileRepository
            val httpErrorHandler = endpointManagerProvider.get() as HttpErrorHandler
            // In this branch module holds a Provider, not an AppModule, and get() on it yields the
            // profile repository.
            val profileRepository = (module as Provider<*>).get() as ProfileRepository
            AboutConsultationViewModel(dataRepository, fileRepository, httpErrorHandler, profileRepository)
          }
        }

        public companion object {
          /**
           * JvmStatic exposes provideService as a static method to Java callers.
           */
          @JvmStatic
          public fun provideService(
            module: AppModule?,
            moshi: Moshi,
            okHttpClient: OkHttpClient,
            endpointManager: EndpointManager,
          ): StateApiService {
            module!!
            val builder = Retrofit.Builder()
            val adapterFactory = MoshiConverterFactory.create(moshi)
            builder.addConverterFactory(adapterFactory)
            builder.client(okHttpClient)
            val endpoint = endpointManager.currentHosts()
            builder.baseUrl(endpoint.api)
            val retrofit = builder.build()
            return retrofit.create(StateApiService::class.java)
          }
        }
      }
