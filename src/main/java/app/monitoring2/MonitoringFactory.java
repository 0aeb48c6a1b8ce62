package app.monitoring2;

import app.flutter.bridge.FlutterHostState;
import httperror.HttpErrorHandler;
import repository.ApiFactory;
import repository.DataRepository;

/**
 * Creates a new MonitoringListViewModel on each get call from the three providers, asked in
 * argument order. The raw providers' results are cast only at that point.
 */
public final class MonitoringFactory implements wj.a_2 {

    public final wj.a_2<DataRepository> contextProvider;
    public final wj.a_2<HttpErrorHandler> preferencesProvider;
    public final wj.a_2<FlutterHostState> networkProvider;

    public MonitoringFactory(final ApiFactory contextProvider, final wj.a_2 preferencesProvider,
                             final wj.a_2 networkProvider) {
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
