/*
 * Supplies a new AppointmentViewModel on each get() call, built from five injected providers plus
 * the shared DoctorModelMapperProvider instance. The constructor only stores the providers, and
 * nothing is resolved until get() pulls one value from every provider.
 */
package app.di3;

import app.di.factory.AppMethodCallHandler;
import app.flutter.bridge.AppBridgeImpl;
import app.flutter.bridge.FlutterHostState;
import app.helper.FileHelper;
import app.mapper.DoctorModelMapper;
import app.mapper.DoctorModelMapperProvider;
import com.squareup.moshi.Moshi;

public final class ConsultationDependenciesProvider implements javax.inject.Provider {
    /**
     * Supplies the FlutterHostState that get() passes as the second constructor argument.
     */
    public final javax.inject.Provider<FlutterHostState> apiProvider;
    public final javax.inject.Provider<AppBridgeImpl> locationProvider;
    public final javax.inject.Provider<Moshi> moshiProvider;
    public final javax.inject.Provider<FileHelper> paymentProvider;
    public final javax.inject.Provider<DoctorModelMapper> repositoryProvider;
    public final javax.inject.Provider<AppMethodCallHandler> stateProvider;

    /**
     * Parameters arrive in a different order from the field declarations, with the
     * AppMethodCallHandler provider first.
     */
    public ConsultationDependenciesProvider(javax.inject.Provider<AppMethodCallHandler> stateProvider, javax.inject.Provider<FlutterHostState> apiProvider, javax.inject.Provider<Moshi> moshiProvider, javax.inject.Provider<AppBridgeImpl> locationProvider, javax.inject.Provider<FileHelper> paymentProvider) {
        // repositoryProvider is not injected. It is always the shared DoctorModelMapperProvider
        // instance.
        DoctorModelMapperProvider doctorModelMapperFactory = DoctorModelMapperProvider.Holder.INSTANCE;
        this.stateProvider = stateProvider;
        this.apiProvider = apiProvider;
        this.moshiProvider = moshiProvider;
        this.locationProvider = locationProvider;
        this.paymentProvider = paymentProvider;
        this.repositoryProvider = doctorModelMapperFactory;
    }

    @Override
    public final Object get() {
        // Argument order must match the view model's constructor: handler, host state, Moshi,
        // bridge, file helper, mapper. Whether instances are shared across calls depends on how
        // each provider is scoped.
        return new AppointmentViewModel(this.stateProvider.get(), this.apiProvider.get(), this.moshiProvider.get(), this.locationProvider.get(), this.paymentProvider.get(), this.repositoryProvider.get());
    }
}
