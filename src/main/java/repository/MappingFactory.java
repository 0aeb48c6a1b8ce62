package repository;

import api.ApiService;
import app.monitoring.questionnaire.EcgSetupViewModel;
import app.profile.repository.ProfileRepository;
import httperror.HttpErrorHandler;
import javax.inject.Provider;

/**
 * Creates either an EcgSessionHolder or an EcgSetupViewModel, selected by {@code variant}.
 */
public final class MappingFactory implements Provider {

    public final Provider first;
    public final Provider second;
    public final int variant;

    /**
     * @param first - first dependency
     * @param second - second dependency
     * @param variant - selects the created instance (0, else)
     */
    public MappingFactory(Provider first, Provider second, int variant) {
        this.first = first;
        this.second = second;
        this.variant = variant;
    }

    /**
     * Creates the selected instance with its dependencies
     * 
     * @return Object: the created instance
     */
    @Override
    public final Object get() {
        // 0 builds EcgSessionHolder from ApiService and ProfileRepository. Any other value builds
        // EcgSetupViewModel, where first supplies the HttpErrorHandler and second the
        // EcgSessionHolder.
        switch (variant) {
            case 0:
                return new EcgSessionHolder(
                    (ApiService) first.get(),
                    (ProfileRepository) second.get()
                );
            default:
                HttpErrorHandler errorHandler = (HttpErrorHandler) first.get();
                EcgSessionHolder sessionHolder = (EcgSessionHolder) second.get();
                // The constructor takes the session holder first and the error handler second, the
                // reverse of the provider order.
                return new EcgSetupViewModel(sessionHolder, errorHandler);
        }
    }
}
