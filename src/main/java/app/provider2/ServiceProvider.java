/*
 * Supplies a freshly built UpdateViewModel on every get(), drawing one instance from each of six
 * stored providers. Five feed the constructor, and the sixth, the FlutterHostState provider, is
 * assigned to the myFlutterApp field afterwards. Identify each field by its declared type, such as
 * contextProvider yielding a ClinicSource.
 */
package app.provider2;

import app.flutter.bridge.FlutterHostState;
import app.helper.NetworkErrorHandler;
import auth.AuthStorage;
import repository.AuthRepository;
import repository.ClinicSource;
import repository.DataRepository;

import javax.inject.Provider;

public final class ServiceProvider implements Provider<UpdateViewModel> {

    public final Provider<ClinicSource> contextProvider;

    public final Provider<DataRepository> settingsProvider;

    public final Provider<NetworkErrorHandler> storageProvider;

    public final Provider<AuthStorage> networkProvider;

    public final Provider<AuthRepository> dispatcherProvider;

    public final Provider<FlutterHostState> handlerProvider;

    /**
     * Only stores the providers and resolves nothing, so each get() call sees whatever the
     * providers return at that moment.
     */
    public ServiceProvider(
            Provider<ClinicSource> contextProvider,
            Provider<DataRepository> settingsProvider,
            Provider<NetworkErrorHandler> storageProvider,
            Provider<AuthStorage> networkProvider,
            Provider<AuthRepository> dispatcherProvider,
            Provider<FlutterHostState> handlerProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public final UpdateViewModel get() {
        UpdateViewModel updateViewModel = new UpdateViewModel(
                contextProvider.get(),
                settingsProvider.get(),
                storageProvider.get(),
                networkProvider.get(),
                dispatcherProvider.get()
        );
        // Set after construction, so myFlutterApp is still unset while the UpdateViewModel
        // constructor runs.
        updateViewModel.myFlutterApp = handlerProvider.get();
        return updateViewModel;
    }
}
