package app.di3;

import app.di.factory.AppMethodCallHandler;
import app.flutter.bridge.AppBridgeImpl;
import app.flutter.bridge.FlutterHostState;
import app.helper.FileHelper;
import app.mapper.DoctorModelMapper;
import app.mapper.DoctorModelMapperFactory;
import eg.h0_2;

/**
 * Each get() builds a new AppointmentViewModel, calling get() on every provider.
 */
public final class ConsultationDependenciesProvider implements wj.a_2 {
    /**
     * Go by the type argument, not the field name: apiProvider supplies FlutterHostState,
     * locationProvider AppBridgeImpl, paymentProvider FileHelper.
     */
    public final wj.a_2<FlutterHostState> apiProvider;
    public final wj.a_2<AppBridgeImpl> locationProvider;
    public final wj.a_2<h0_2> moshiProvider;
    public final wj.a_2<FileHelper> paymentProvider;
    public final wj.a_2<DoctorModelMapper> repositoryProvider;
    public final wj.a_2<AppMethodCallHandler> stateProvider;

    public ConsultationDependenciesProvider(wj.a_2<AppMethodCallHandler> stateProvider, wj.a_2<FlutterHostState> apiProvider, wj.a_2<h0_2> moshiProvider, wj.a_2<AppBridgeImpl> locationProvider, wj.a_2<FileHelper> paymentProvider) {
        // repositoryProvider is not injected. It is always the shared DoctorModelMapperFactory
        // instance.
        DoctorModelMapperFactory doctorModelMapperFactory = DoctorModelMapperFactory.InstanceHolder.INSTANCE;
        this.stateProvider = stateProvider;
        this.apiProvider = apiProvider;
        this.moshiProvider = moshiProvider;
        this.locationProvider = locationProvider;
        this.paymentProvider = paymentProvider;
        this.repositoryProvider = doctorModelMapperFactory;
    }

    @Override
    public final Object get() {
        // Arguments follow the constructor's order: state, api, moshi, location, payment, then the
        // mapper.
        return new AppointmentViewModel(this.stateProvider.get(), this.apiProvider.get(), this.moshiProvider.get(), this.locationProvider.get(), this.paymentProvider.get(), this.repositoryProvider.get());
    }
}
