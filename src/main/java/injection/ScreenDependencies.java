/*
 * Supplies a ProfileViewModel through the javax.inject Provider interface. The constructor stores
 * seven providers, and get() resolves them when called. It reads them in this order: profile
 * repository, data repository, commercial repository, state repository, error handler, preferences
 * holder, Amplitude helper. It passes them by position to a new ProfileViewModel. Field names such
 * as navigator or session do not reflect their provider types, so the constructor assignments are
 * the reliable mapping.
 */
package injection;

import app.profile.repository.ProfileRepository;

import httperror.HttpErrorHandler;

import analytics.AmplitudeEventHelper;

import repository.CommercialRepository;
import repository.DataRepository;
import repository.PreferencesHolder;
import repository.StateRepositoryImpl;

import javax.inject.Provider;

public final class ScreenDependencies implements Provider {
    @Override
    public final Object get() {
        ProfileRepository profileRepository = data.get();
        DataRepository dataRepository = resources.get();
        CommercialRepository commercialRepository = useCase.get();
        StateRepositoryImpl stateRepository = navigator.get();
        HttpErrorHandler errorHandler = formatter.get();
        PreferencesHolder preferencesHolder = repository.get();
        AmplitudeEventHelper amplitudeEventHelper = session.get();
        // A new ProfileViewModel is created on every call. Repositories are shared only if the
        // injected providers return the same instances.
        return new ProfileViewModel(profileRepository, dataRepository, commercialRepository, stateRepository, errorHandler, preferencesHolder, amplitudeEventHelper);
    }
    
    public final Provider<ProfileRepository> data;
    public final Provider<DataRepository> resources;
    public final Provider<CommercialRepository> useCase;
    public final Provider<StateRepositoryImpl> navigator;
    public final Provider<HttpErrorHandler> formatter;
    public final Provider<PreferencesHolder> repository;
    public final Provider<AmplitudeEventHelper> session;
    
    /**
     * Storing providers rather than values defers every dependency lookup until get().
     */
    public ScreenDependencies(Provider<ProfileRepository> profileRepositoryProvider, Provider<DataRepository> dataRepositoryProvider, Provider<CommercialRepository> commercialRepositoryProvider, Provider<StateRepositoryImpl> stateRepositoryProvider, Provider<HttpErrorHandler> errorHandlerProvider, Provider<PreferencesHolder> preferencesHolderProvider, Provider<AmplitudeEventHelper> amplitudeEventHelperProvider) {
        super();
        this.data = profileRepositoryProvider;
        this.resources = dataRepositoryProvider;
        this.useCase = commercialRepositoryProvider;
        this.navigator = stateRepositoryProvider;
        this.formatter = errorHandlerProvider;
        this.repository = preferencesHolderProvider;
        this.session = amplitudeEventHelperProvider;
    }
}
