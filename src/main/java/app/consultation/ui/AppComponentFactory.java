/*
 * Connects seven dependency providers to the LanleNorViewModel constructor for javax.inject. The
 * constructor only stores the providers, and get() resolves each one when it is called. It reads
 * them in this order: application, data repository, error handler, profile repository, analytics
 * helper, Amplitude helper, file helper. It then passes the results to the view model by position.
 * Whether two view models share a repository or helper depends on what the injected providers
 * return, not on this class.
 */
package app.consultation.ui;

import android.app.Application;

import analytics2.AnalyticsEventHelper;

import app.helper.FileHelper;
import app.profile.repository.ProfileRepository;

import httperror.HttpErrorHandler;

import analytics.AmplitudeEventHelper;

import repository.DataRepository;

import javax.inject.Provider;

/**
 * Builds a new LanleNorViewModel on every get(). Field names do not describe what they
 * hold, so follow the constructor assignments.
 */
public final class AppComponentFactory implements Provider {
    @Override
    public final Object get() {
        // Every lookup happens inside get(), and no resolved value is cached between calls.
        Application app = application.get();
        DataRepository dataRepository = context.get();
        HttpErrorHandler errorHandler = formatter.get();
        ProfileRepository profileRepository = repository.get();
        AnalyticsEventHelper analyticsEventHelper = network.get();
        AmplitudeEventHelper amplitudeEventHelper = session.get();
        FileHelper fileHelper = providers.get();
        return new LanleNorViewModel(app, dataRepository, errorHandler, profileRepository, analyticsEventHelper, amplitudeEventHelper, fileHelper);
    }
    
    public final Provider<Application> application;
    public final Provider<DataRepository> context;
    public final Provider<HttpErrorHandler> formatter;
    public final Provider<ProfileRepository> repository;
    public final Provider<AnalyticsEventHelper> network;
    public final Provider<AmplitudeEventHelper> session;
    public final Provider<FileHelper> providers;
    
    /**
     * Reordering parameters here changes which value reaches each LanleNorViewModel
     * argument.
     */
    public AppComponentFactory(Provider<Application> applicationProvider, Provider<DataRepository> dataRepositoryProvider, Provider<HttpErrorHandler> errorHandlerProvider, Provider<ProfileRepository> profileRepositoryProvider, Provider<AnalyticsEventHelper> analyticsEventHelperProvider, Provider<AmplitudeEventHelper> amplitudeEventHelperProvider, Provider<FileHelper> fileHelperProvider) {
        super();
        this.application = applicationProvider;
        this.context = dataRepositoryProvider;
        this.formatter = errorHandlerProvider;
        this.repository = profileRepositoryProvider;
        this.network = analyticsEventHelperProvider;
        this.session = amplitudeEventHelperProvider;
        this.providers = fileHelperProvider;
    }
}
