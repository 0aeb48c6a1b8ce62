/*
 * Provider that builds a new MonitoringListViewModel on every get() call, passing it a
 * DataRepository, an HttpErrorHandler and a FlutterHostState resolved from the three stored
 * providers at that moment.
 */
package app.monitoring2;

import app.flutter.bridge.FlutterHostState;
import httperror.HttpErrorHandler;
import repository.ApiFactory;
import repository.DataRepository;

public final class MonitoringFactory implements javax.inject.Provider {

    public final javax.inject.Provider<DataRepository> contextProvider;
    public final javax.inject.Provider<HttpErrorHandler> preferencesProvider;
    public final javax.inject.Provider<FlutterHostState> networkProvider;

    /**
     * An ApiFactory is accepted directly as the DataRepository provider. The two raw Providers are
     * assigned to typed fields unchecked, so a provider of the wrong type only shows up as a
     * ClassCastException when get() runs.
     */
    public MonitoringFactory(final ApiFactory contextProvider, final javax.inject.Provider preferencesProvider,
                             final javax.inject.Provider networkProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.networkProvider = networkProvider;
    }

    @Override
	public Object get() {
        return new MonitoringListViewModel(contextProvider.get(), preferencesProvider.get(),
                networkProvider.get());
    }
}
