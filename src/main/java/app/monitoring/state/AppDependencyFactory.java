package app.monitoring.state;

import android.app.Application;

import network.HttpClient;
import endpoints.EndpointManager;
import api.ApiService;
import di.Provider;

/**
 * Each get() builds a new PmpMonitorViewModel and asks every provider afresh.
 */
public final class AppDependencyFactory implements di.Provider
{
    public final Provider<Application> applicationProvider;
    public final Provider<EndpointManager> settingsProvider;
    public final Provider<HttpClient> authRepositoryProvider;
    public final Provider<ApiService> httpClientProvider;

    public AppDependencyFactory(
            Provider<Application> applicationProvider, Provider<EndpointManager> settingsProvider,
            Provider<HttpClient> authRepositoryProvider, Provider<ApiService> httpClientProvider)
    {
        this.applicationProvider = applicationProvider;
        this.settingsProvider = settingsProvider;
        this.authRepositoryProvider = authRepositoryProvider;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public final Object get()
    {
        // Go by the provider types, not the field names. Arguments pass in constructor order:
        // Application, EndpointManager, HttpClient, ApiService.
        Application application = this.applicationProvider.get();
        EndpointManager endpointManager = this.settingsProvider.get();
        HttpClient httpClient = this.authRepositoryProvider.get();
        ApiService apiService = this.httpClientProvider.get();
        PmpMonitorViewModel newInstance = new PmpMonitorViewModel(application, endpointManager, httpClient, apiService);
        return newInstance;
    }
}
