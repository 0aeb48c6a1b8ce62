/*
 * Builds a new DataRepository on each get() call from seventeen providers: fifteen are passed to
 * the constructor and two are fixed to shared mapper holders. The constructor only stores
 * providers, so nothing is resolved until get() runs, and then each provider is asked once per
 * call in the order of the DataRepository constructor arguments.
 */
package repository;

import android.app.Application;
import android.content.ContentResolver;
import analytics.AmplitudeEventHelper;
import api.ApiService;
import api.FileApiService;
import app.di.factory.LocalResponseStore;
import app.helper.FileHelper;
import app.mapper.ConsultationEventMapper;
import app.mapper.ConsultationResponseToModelMapper;
import app.mapper.ConsultationResponseToModelMapperProvider;
import app.mapper.PolicyResponseToModelMapper;
import app.mapper.PolicyResponseToModelMapperProvider;
import app.profile.repository.ProfileRepository;
import app.profile.repository.ProfileSettingsDataSource;
import auth.AuthStorage;
import com.squareup.moshi.Moshi;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import websocket.DispatcherResponseFlow;

/**
 * Factory for creating DataRepository instances.
 */
public final class ApiFactory implements Provider {
  public final Provider<Application> application;

  public final Provider<ContentResolver> contentResolver;

  public final Provider<OkHttpClient> okHttpClient;

  public final Provider<Moshi> database;

  public final Provider<ApiService> apiService;

  public final Provider<FileApiService> fileApiService;

  public final Provider<DispatcherResponseFlow> localStore;

  public final Provider<LocalResponseStore> localResponseStore;

  public final Provider<ProfileSettingsDataSource> profileSettingsDataSource;

  public final Provider<ProfileRepository> profileRepository;

  public final Provider<RegionRepository> regionRepository;

  public final Provider<AuthStorage> authStorage;

  public final Provider<ConsultationEventMapper> consultationEventMapper;

  public final Provider<ConsultationResponseToModelMapper> consultationResponseToModelMapper;

  public final Provider<PolicyResponseToModelMapper> policyResponseToModelMapper;

  public final Provider<FileHelper> fileHelper;

  public final Provider<AmplitudeEventHelper> amplitudeEventHelper;

  /**
   * Takes fifteen providers. The two response-to-model mappers are not parameters, so callers
   * cannot replace them, and the parameter list is two shorter than the field list.
   */
  public ApiFactory(Provider<Application> application, Provider<ContentResolver> contentResolver,
      Provider<OkHttpClient> okHttpClient, Provider<Moshi> database,
      Provider<ApiService> apiService, Provider<FileApiService> fileApiService,
      Provider<DispatcherResponseFlow> localStore, Provider<LocalResponseStore> localResponseStore,
      Provider<ProfileSettingsDataSource> profileSettingsDataSource,
      Provider<ProfileRepository> profileRepository,
      Provider<RegionRepository> regionRepository, Provider<AuthStorage> authStorage,
      Provider<ConsultationEventMapper> consultationEventMapper,
      Provider<FileHelper> fileHelper, Provider<AmplitudeEventHelper> amplitudeEventHelper) {
    // No argument is checked for null here, so a null provider fails only when get() is first
    // called.
    this.application = application;
    this.contentResolver = contentResolver;
    this.okHttpClient = okHttpClient;
    this.database = database;
    this.apiService = apiService;
    this.fileApiService = fileApiService;
    this.localStore = localStore;
    this.localResponseStore = localResponseStore;
    this.profileSettingsDataSource = profileSettingsDataSource;
    this.profileRepository = profileRepository;
    this.regionRepository = regionRepository;
    this.authStorage = authStorage;
    this.consultationEventMapper = consultationEventMapper;
    // Both mapper fields point at static Holder instances, so every ApiFactory shares the same two
    // mapper providers.
    this.consultationResponseToModelMapper = ConsultationResponseToModelMapperProvider.Holder.INSTANCE;
    this.policyResponseToModelMapper = PolicyResponseToModelMapperProvider.Holder.INSTANCE;
    this.fileHelper = fileHelper;
    this.amplitudeEventHelper = amplitudeEventHelper;
  }

  /**
   * Implements the raw Provider type, so get() returns Object and callers must cast the result to
   * DataRepository.
   */
  @Override
  public final Object get() {
    // Java evaluates arguments left to right, so providers are resolved from application through
    // amplitudeEventHelper. If one throws, the later providers are not asked and no repository is
    // built. Swapping two arguments of the same type would still compile, so this order must be
    // kept in line with the DataRepository constructor.
    return new DataRepository(application.get(), contentResolver.get(), okHttpClient.get(), database.get(), apiService.get(), fileApiService.get(), localStore.get(), localResponseStore.get(), profileSettingsDataSource.get(), profileRepository.get(), regionRepository.get(), authStorage.get(), consultationEventMapper.get(), consultationResponseToModelMapper.get(), policyResponseToModelMapper.get(), fileHelper.get(), amplitudeEventHelper.get());
  }
}
