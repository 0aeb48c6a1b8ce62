/*
 * Builds an AppBridgeImpl from nine dependencies on each call to get. Eight come from providers
 * passed to the constructor. The doctor-model mapper comes from the shared
 * DoctorModelMapperProvider.Holder.INSTANCE. ClientRuntimeFactory takes a provider of this same
 * AppBridgeImpl type as one of its inputs.
 */
package app.flutter.bridge;

import android.app.Application;

import javax.inject.Provider;

import com.squareup.moshi.Moshi;

import endpoint.EndpointManager;
import auth.AuthStorage;
import httperror.HttpErrorHandler;
import repository.CommercialRepository;
import app.profile.repository.ProfileRepository;
import app.mapper.DoctorModelMapper;
import app.mapper.DoctorModelMapperProvider;
import app.mapper.ProfileResponseMapper;

public final class RuntimeFactory implements Provider {
   public final Provider<Application> applicationProvider;
   public final Provider<Moshi> coreServiceProvider;
   public final Provider<EndpointManager> endpointManagerProvider;
   public final Provider<AuthStorage> authStorageProvider;
   public final Provider<HttpErrorHandler> httpErrorHandlerProvider;
   public final Provider<CommercialRepository> commercialRepositoryProvider;
   public final Provider<ProfileRepository> profileRepositoryProvider;
   public final Provider<DoctorModelMapper> doctorModelMapperProvider;
   public final Provider<ProfileResponseMapper> profileResponseMapperProvider;

   /**
    * There are eight parameters for nine fields, because the mapper provider is fixed rather than
    * injected. The providers are raw types, so a provider yielding the wrong type fails only in
    * get, with a ClassCastException.
    */
   public RuntimeFactory(Provider applicationProvider, Provider coreServiceProvider, Provider endpointManagerProvider, Provider authStorageProvider, Provider httpErrorHandlerProvider, Provider commercialRepositoryProvider, Provider profileRepositoryProvider, Provider profileResponseMapperProvider) {
      DoctorModelMapperProvider mapperProvider = DoctorModelMapperProvider.Holder.INSTANCE;
      this.applicationProvider = applicationProvider;
      this.coreServiceProvider = coreServiceProvider;
      this.endpointManagerProvider = endpointManagerProvider;
      this.authStorageProvider = authStorageProvider;
      this.httpErrorHandlerProvider = httpErrorHandlerProvider;
      this.commercialRepositoryProvider = commercialRepositoryProvider;
      this.profileRepositoryProvider = profileRepositoryProvider;
      this.doctorModelMapperProvider = mapperProvider;
      this.profileResponseMapperProvider = profileResponseMapperProvider;
   }

   @Override
   public final Object get() {
      // Arguments are evaluated left to right, so the providers are asked in that order, once
      // each. If one throws, later providers are skipped and no bridge is built. Each call creates
      // a new AppBridgeImpl. Whether its dependencies are shared between calls depends on the
      // providers.
      return new AppBridgeImpl(this.applicationProvider.get(), this.coreServiceProvider.get(), this.endpointManagerProvider.get(), this.authStorageProvider.get(), this.httpErrorHandlerProvider.get(), this.commercialRepositoryProvider.get(), this.profileRepositoryProvider.get(), this.doctorModelMapperProvider.get(), this.profileResponseMapperProvider.get());
   }
}
