/*
 * Builds one of three objects per get() call, chosen by the variant fixed at construction. It uses
 * three untyped providers whose meaning depends on that variant.
 */
package repository;

import api.ApiService;
import app.document.DocumentViewModel;
import app.examination.KtgExaminationViewModel;
import app.helper.NetworkErrorHandler;
import app.monitoring.MonitoringRepository;
import auth.AuthStorage;
import javax.inject.Provider;
import ktg.KtgRecorder;
import toast.ToastDispatcher;

/**
 * Creates one of several repository or view model instances, selected by {@code variant}.
 */
public final class ServiceFactory implements Provider {

    public final Provider first;
    public final Provider second;
    public final Provider third;
    public final int variant;

    public ServiceFactory(Provider first, Provider second, Provider third, int variant) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.variant = variant;
    }

    /**
     * Creates instance according to configuration
     * 
     * @return Object
     */
    @Override
    public final Object get() {
        // Variant 0 yields an AuthRepository and 1 yields a DocumentViewModel. Every other value,
        // negatives included, falls to the KtgExaminationViewModel branch. The casts are checked
        // only here, so a provider of the wrong type throws ClassCastException at get().
        switch (variant) {
            case 0:
                return new AuthRepository(
                    (ApiService) first.get(),
                    (AuthStorage) second.get(),
                    (NetworkErrorHandler) third.get()
                );
            case 1:
                return new DocumentViewModel(
                    (FileRepository) first.get(),
                    (ToastDispatcher) second.get(),
                    (NetworkErrorHandler) third.get()
                );
            default:
                KtgExaminationViewModel instance =
                        new KtgExaminationViewModel((DataRepository) first.get());
                // The two setters run after construction, so the second provider is resolved
                // before the third, and the view model is returned only once both are set.
                instance.setMonitoringRepository((MonitoringRepository) second.get());
                instance.setKtgDataSource((KtgRecorder) third.get());
                return instance;
        }
    }
}
