/*
 * Builds a FlutterHostState from thirteen dependencies each time get is called. Twelve come from
 * providers passed to the constructor, and the doctor-model mapper comes from a shared fixed
 * provider. Every dependency except the data repository is fetched at once with one get per
 * provider. The data repository is passed as a Kotlin Lazy that defers its provider call.
 * RuntimeProviderSwitch variant 0 expects a FlutterHostState, the type built here.
 */
package app.flutter.bridge;

import android.app.Application;

import java.util.Objects;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import com.squareup.moshi.Moshi;

import endpoint.EndpointManager;
import auth.AuthStorage;
import httperror.HttpErrorHandler;
import repository.CommercialRepository;
import repository.DataRepository;
import app.profile.repository.PreferenceStore;
import app.profile.repository.ProfileRepository;
import app.mapper.DoctorModelMapper;
import app.mapper.DoctorModelMapperProvider;
import app.mapper.ProfileResponseMapper;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ClientRuntimeFactory implements Provider {
   public final Provider<Application> applicationProvider;
   public final Provider<Moshi> coreServiceProvider;
   public final Provider<OkHttpClient> okHttpClientProvider;
   public final Provider<EndpointManager> endpointManagerProvider;
   public final Provider<AuthStorage> authStorageProvider;
   public final Provider<HttpErrorHandler> httpErrorHandlerProvider;
   public final Provider<CommercialRepository> commercialRepositoryProvider;
   public final Provider<ProfileRepository> profileRepositoryProvider;
   public final Provider<DoctorModelMapper> doctorModelMapperProvider;
   public final Provider<ProfileResponseMapper> profileResponseMapperProvider;
   public final Provider<DataRepository> dataRepositoryProvider;
   public final Provider<PreferenceStore> preferenceStoreProvider;
   public final Provider<AppBridgeImpl> appBridgeProvider;

   /**
    * The providers arrive as raw types. A provider that returns the wrong type is therefore caught
    * only in get, as a ClassCastException when its result is assigned. There is no parameter for
    * the mapper field; it is always DoctorModelMapperProvider.Holder.INSTANCE.
    */
   public ClientRuntimeFactory(Provider applicationProvider, Provider coreServiceProvider, Provider okHttpClientProvider, Provider endpointManagerProvider, Provider authStorageProvider, Provider httpErrorHandlerProvider, Provider commercialRepositoryProvider, Provider profileRepositoryProvider, Provider profileResponseMapperProvider, Provider dataRepositoryProvider, Provider preferenceStoreProvider, Provider appBridgeProvider) {
      DoctorModelMapperProvider mapperProvider = DoctorModelMapperProvider.Holder.INSTANCE;
      this.applicationProvider = applicationProvider;
      this.coreServiceProvider = coreServiceProvider;
      this.okHttpClientProvider = okHttpClientProvider;
      this.endpointManagerProvider = endpointManagerProvider;
      this.authStorageProvider = authStorageProvider;
      this.httpErrorHandlerProvider = httpErrorHandlerProvider;
      this.commercialRepositoryProvider = commercialRepositoryProvider;
      this.profileRepositoryProvider = profileRepositoryProvider;
      this.doctorModelMapperProvider = mapperProvider;
      this.profileResponseMapperProvider = profileResponseMapperProvider;
      this.dataRepositoryProvider = dataRepositoryProvider;
      this.preferenceStoreProvider = preferenceStoreProvider;
      this.appBridgeProvider = appBridgeProvider;
   }

   @Override
   public final Object get() {
      // Providers are asked in field order. If one throws, later providers are not asked and
      // nothing is built.
      Application application = this.applicationProvider.get();
      Moshi coreService = this.coreServiceProvider.get();
      OkHttpClient client = this.okHttpClientProvider.get();
      EndpointManager endpointManager = this.endpointManagerProvider.get();
      AuthStorage authStorage = this.authStorageProvider.get();
      HttpErrorHandler httpErrorHandler = this.httpErrorHandlerProvider.get();
      CommercialRepository commercialRepository = this.commercialRepositoryProvider.get();
      ProfileRepository profileRepository = this.profileRepositoryProvider.get();
      DoctorModelMapper doctorModelMapper = this.doctorModelMapperProvider.get();
      ProfileResponseMapper profileResponseMapper = this.profileResponseMapperProvider.get();
      Provider<DataRepository> dataProvider = this.dataRepositoryProvider;
      Lazy<DataRepository> dataRepository;
      {
         // A null data provider fails here with NullPointerException.
         Objects.requireNonNull(dataProvider);
         // Unlike the other dependencies, this method never calls get on the data provider; it
         // hands over a lazy value that asks the provider on first use.
         dataRepository = LazyKt.lazy(dataProvider::get);
      }

      // These two are still fetched eagerly even though the data repository before them is
      // deferred.
      PreferenceStore preferenceStore = this.preferenceStoreProvider.get();
      AppBridgeImpl appBridge = this.appBridgeProvider.get();
      // Each call returns a new FlutterHostState. Whether the dependencies inside it are shared
      // between calls depends on the providers.
      return new FlutterHostState(application, coreService, client, endpointManager, authStorage, httpErrorHandler, commercialRepository, profileRepository, doctorModelMapper, profileResponseMapper, dataRepository, preferenceStore, appBridge);
   }
}
