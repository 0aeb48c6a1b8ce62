/*
 * Provider that builds a new ProfileViewModel on every get() call. It resolves the Application,
 * DataRepository, HttpErrorHandler, ProfileRepository and RegionRepository providers at call time
 * and passes their values in that order.
 */
package app.person;

import android.app.Application;

import app.profile.repository.ProfileRepository;
import httperror.HttpErrorHandler;
import repository.ApiFactory;
import repository.DataRepository;
import repository.RegionRepository;

import javax.inject.Provider;

/**
 * Raw Provider type: get() returns Object, so callers cast the result to ProfileViewModel.
 */
public final class PersonDataFactory implements Provider {
    public final Provider<Application> applicationProvider;
    public final Provider<DataRepository> repositoryProvider;
    public final Provider<HttpErrorHandler> clientProvider;
    public final Provider<ProfileRepository> settingsProvider;
    public final Provider<RegionRepository> storageProvider;

    /**
     * repositoryProvider is an ApiFactory used as the DataRepository provider. clientProvider and
     * storageProvider are raw and stored into typed fields unchecked, so a wrong element type
     * fails with a ClassCastException only inside get().
     */
    public PersonDataFactory(final Provider<Application> applicationProvider, final ApiFactory repositoryProvider,
                       final Provider clientProvider,
                       final Provider<ProfileRepository> settingsProvider, final Provider storageProvider) {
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
