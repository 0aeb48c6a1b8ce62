/*
 * A provider that constructs a new PmpMonitorViewModel on each get call. It resolves the
 * Application, EndpointManager, Moshi and ApiService from their providers just before
 * construction.
 */
package app.monitoring.state;

import android.app.Application;

import com.squareup.moshi.Moshi;
import endpoint.EndpointManager;
import api.ApiService;
import javax.inject.Provider;

public final class AppDependencyFactory implements Provider<PmpMonitorViewModel>
{
    public final Provider<Application> applicationProvider;
    public final Provider<EndpointManager> settingsProvider;
    public final Provider<Moshi> authRepositoryProvider;
    public final Provider<ApiService> httpClientProvider;

    public AppDependencyFactory(
            Provider<Application> applicationProvider, Provider<EndpointManager> settingsProvider,
            Provider<Moshi> authRepositoryProvider, Provider<ApiService> httpClientProvider)
    {
        this.applicationProvider = applicationProvider;
        this.settingsProvider = settingsProvider;
        this.authRepositoryProvider = authRepositoryProvider;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public final PmpMonitorViewModel get()
    {
        // Go by the provider types, not the field names. Arguments pass in constructor order:
        // Application, EndpointManager, Moshi, ApiService.
        Application application = this.applicationProvider.get();
        EndpointManager endpointManager = this.settingsProvider.get();
        Moshi moshi = this.authRepositoryProvider.get();
        ApiService apiService = this.httpClientProvider.get();
        // Nothing is cached in this factory. Two calls yield two separate view models, so any
        // sharing must happen wherever the result is stored.
        PmpMonitorViewModel newInstance = new PmpMonitorViewModel(application, endpointManager, moshi, apiService);
        return newInstance;
    }
}
