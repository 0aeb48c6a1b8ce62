package app.person;

import android.app.Application;

import app.di2.ApplicationProvider;
import app.profile.repository.ProfileRepository;
import app.profile.repository.ProfileRepositoryProvider;
import httperror.HttpErrorHandler;
import repository.ApiFactory;
import repository.DataRepository;
import repository.RegionRepository;

/**
 * Builds a new ProfileViewModel on every get call and caches nothing. The five providers are asked
 * in constructor-argument order each time.
 */
public final class PersonDataFactory implements wj.a_2 {
    public final wj.a_2<Application> applicationProvider;
    public final wj.a_2<DataRepository> repositoryProvider;
    public final wj.a_2<HttpErrorHandler> clientProvider;
    public final wj.a_2<ProfileRepository> settingsProvider;
    public final wj.a_2<RegionRepository> storageProvider;

    /**
     * Raw providers are accepted without a check. Their get results are cast to each field's
     * element type only when get runs.
     */
    public PersonDataFactory(final ApplicationProvider applicationProvider, final ApiFactory repositoryProvider,
                       final wj.a_2 clientProvider,
                       final ProfileRepositoryProvider settingsProvider, final wj.a_2 storageProvider) {
        this.applicationProvider = applicationProvider;
        this.repositoryProvider = repositoryProvider;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
    }

    @Override
	public Object get() {
        return new ProfileViewModel(applicationProvider.get(), repositoryProvider.get(), clientProvider.get(),
                settingsProvider.get(), storageProvider.get());
    }
}
