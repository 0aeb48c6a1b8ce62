/*
 * Builds a new CommercialRepository on each get() call from ten providers. Seven come from the
 * constructor and three mapper providers are fixed to shared Holder instances. The constructor
 * only stores providers, and all resolving happens in get().
 */
package repository;

import android.content.ContentResolver;
import api.ApiService;
import api.PaymentApi;
import app.helper.FileHelper;
import app.mapper.ClinicInfoMapper;
import app.mapper.DoctorModelMapper;
import app.mapper.DoctorModelMapperProvider;
import app.mapper.DoctorProfileMapper;
import app.mapper.ScheduleGrouper;
import app.mapper.ScheduleGrouperProvider;
import app.mapper.SpecializationMapper;
import app.mapper.SpecializationMapperProvider;
import app.profile.repository.ProfileSettingsDataSource;
import javax.inject.Provider;

public final class LocalStoreFactory implements Provider {
  public final Provider<ContentResolver> contentResolver;

  public final Provider<ApiService> apiService;

  public final Provider<PaymentApi> paymentApi;

  public final Provider<FileHelper> fileHelper;

  public final Provider<SpecializationMapper> specializationMapper;

  public final Provider<ScheduleGrouper> scheduleGrouper;

  public final Provider<DoctorModelMapper> doctorModelMapper;

  public final Provider<DoctorProfileMapper> doctorProfileMapper;

  public final Provider<ClinicInfoMapper> clinicInfoMapper;

  public final Provider<ProfileSettingsDataSource> profileSettingsDataSource;

  /**
   * The specialization, schedule and doctor-model mappers are not parameters, so this factory
   * always uses the Holder providers for them.
   */
  public LocalStoreFactory(Provider<ContentResolver> contentResolver,
      Provider<ApiService> apiService, Provider<PaymentApi> paymentApi,
      Provider<FileHelper> fileHelper,
      Provider<DoctorProfileMapper> doctorProfileMapper,
      Provider<ClinicInfoMapper> clinicInfoMapper,
      Provider<ProfileSettingsDataSource> profileSettingsDataSource) {
    this.contentResolver = contentResolver;
    this.apiService = apiService;
    this.paymentApi = paymentApi;
    this.fileHelper = fileHelper;
    this.specializationMapper = SpecializationMapperProvider.Holder.INSTANCE;
    this.scheduleGrouper = ScheduleGrouperProvider.Holder.INSTANCE;
    this.doctorModelMapper = DoctorModelMapperProvider.Holder.INSTANCE;
    this.doctorProfileMapper = doctorProfileMapper;
    this.clinicInfoMapper = clinicInfoMapper;
    this.profileSettingsDataSource = profileSettingsDataSource;
  }

  /**
   * Returns Object because the raw Provider type is implemented, so the caller casts the result.
   */
  @Override
  public final Object get() {
    // Arguments are evaluated left to right, so the ten providers are asked in this order once per
    // call. The order has to match the CommercialRepository constructor, and a throwing provider
    // stops the build before later providers are asked.
    return new CommercialRepository(contentResolver.get(), apiService.get(), paymentApi.get(), fileHelper.get(), specializationMapper.get(), scheduleGrouper.get(), doctorModelMapper.get(), doctorProfileMapper.get(), clinicInfoMapper.get(), profileSettingsDataSource.get());
  }
}
