/*
 * Supplies StateRepositoryImpl instances: eight providers arrive through the constructor and five
 * mapper providers are bound to shared Holder instances, and get() combines all thirteen into a
 * new repository. The constructor only stores providers, so none of them is resolved until get()
 * runs.
 */
package repository;

import api.ApiService;
import api.StateApiService;
import app.di.factory.LocalResponseStore;
import app.mapper.ClinicMapper;
import app.mapper.ClinicMapperProvider;
import app.mapper.DoctorMapper;
import app.mapper.DoctorMapperProvider;
import app.mapper.DoctorModelMapper;
import app.mapper.DoctorModelMapperProvider;
import app.mapper.ScheduleGrouper;
import app.mapper.ScheduleGrouperProvider;
import app.mapper.SpecializationMapper;
import app.mapper.SpecializationMapperProvider;
import app.profile.repository.ProfileRepository;
import auth.AuthStorage;
import com.squareup.moshi.Moshi;
import javax.inject.Provider;
import websocket.DispatcherResponseFlow;

public final class RepositoryFactory implements Provider {
  public final Provider<Moshi> database;

  public final Provider<ApiService> clinicSource;

  public final Provider<StateApiService> regionSource;

  public final Provider<DispatcherResponseFlow> localStore;

  public final Provider<AuthStorage> preferencesStore;

  public final Provider<LocalResponseStore> networkStore;

  public final Provider<ProfileRepository> clinicStore;

  public final Provider<RegionRepository> repository;

  public final Provider<DoctorMapper> doctorMapper;

  public final Provider<DoctorModelMapper> doctorModelMapper;

  public final Provider<ScheduleGrouper> scheduleGrouper;

  public final Provider<ClinicMapper> clinicMapper;

  public final Provider<SpecializationMapper> specializationMapper;

  /**
   * Each parameter is typed by what it supplies, not by its name: clinicSource gives ApiService,
   * regionSource gives StateApiService, preferencesStore gives AuthStorage, networkStore gives
   * LocalResponseStore, clinicStore gives ProfileRepository and repository gives RegionRepository.
   * Match providers by type when wiring.
   */
  public RepositoryFactory(Provider<Moshi> database, Provider<ApiService> clinicSource,
      Provider<StateApiService> regionSource, Provider<DispatcherResponseFlow> localStore,
      Provider<AuthStorage> preferencesStore, Provider<LocalResponseStore> networkStore,
      Provider<ProfileRepository> clinicStore,
      Provider<RegionRepository> repository) {
    // Nothing is null-checked, so a null provider fails only at the first get() call.
    this.database = database;
    this.clinicSource = clinicSource;
    this.regionSource = regionSource;
    this.localStore = localStore;
    this.preferencesStore = preferencesStore;
    this.networkStore = networkStore;
    this.clinicStore = clinicStore;
    this.repository = repository;
    // The mapper providers come from static Holder instances, so every RepositoryFactory shares
    // them and callers cannot replace them through the constructor.
    this.doctorMapper = DoctorMapperProvider.Holder.INSTANCE;
    this.doctorModelMapper = DoctorModelMapperProvider.Holder.INSTANCE;
    this.scheduleGrouper = ScheduleGrouperProvider.Holder.INSTANCE;
    this.clinicMapper = ClinicMapperProvider.Holder.INSTANCE;
    this.specializationMapper = SpecializationMapperProvider.Holder.INSTANCE;
  }

  /**
   * Returns Object under the raw Provider type, so callers must cast the result.
   */
  @Override
  public final Object get() {
    // Each call resolves all thirteen providers and builds a new StateRepositoryImpl. The argument
    // order must follow its constructor, and an exception from any provider stops the whole
    // construction.
    return new StateRepositoryImpl(database.get(), clinicSource.get(), regionSource.get(), localStore.get(), preferencesStore.get(), networkStore.get(), clinicStore.get(), repository.get(), doctorMapper.get(), doctorModelMapper.get(), scheduleGrouper.get(), clinicMapper.get(), specializationMapper.get());
  }
}
