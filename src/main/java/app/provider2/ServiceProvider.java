package app.provider2;

import app.flutter.bridge.FlutterHostState;
import app.helper.NetworkErrorHandler;
import auth.AuthStorage;
import repository.AuthRepository;
import repository.ClinicSource;
import repository.DataRepository;

import wj.a_2;

public final class ServiceProvider implements a_2 {

    public final a_2<ClinicSource> contextProvider;

    public final a_2<DataRepository> settingsProvider;

    public final a_2<NetworkErrorHandler> storageProvider;

    public final a_2<AuthStorage> networkProvider;

    public final a_2<AuthRepository> dispatcherProvider;

    public final a_2<FlutterHostState> handlerProvider;

    public ServiceProvider(
            a_2<ClinicSource> contextProvider,
            a_2<DataRepository> settingsProvider,
            a_2<NetworkErrorHandler> storageProvider,
            a_2<AuthStorage> networkProvider,
            a_2<AuthRepository> dispatcherProvider,
            a_2<FlutterHostState> handlerProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public final Object get() {
        // Every call to get() builds a new UpdateViewModel, pulling one value from each of the
        // first five providers in constructor order.
        UpdateViewModel updateViewModel = new UpdateViewModel(
                contextProvider.get(),
                settingsProvider.get(),
                storageProvider.get(),
                networkProvider.get(),
                dispatcherProvider.get()
        );
        // FlutterHostState is assigned to the service field after construction rather than passed
        // to the constructor; it is set before the instance is returned.
        updateViewModel.service = handlerProvider.get();
        return updateViewModel;
    }
}
