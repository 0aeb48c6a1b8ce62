/*
 * An injection provider that builds a new AccountViewModel on every get call. It calls each of its
 * six injected providers once per build and passes the results straight to the constructor.
 */
package account;

import app.profile.repository.ProfileRepository;
import auth.AuthStorage;
import endpoint.EndpointManager;
import httperror.HttpErrorHandler;
import repository.DataRepository;
import repository.EcgSessionHolder;
import javax.inject.Provider;

public final class AccountViewModelFactory implements Provider {
    /**
     * The field names do not describe what each provider supplies. Go by the types, which reach
     * the constructor in this order: DataRepository, HttpErrorHandler, EcgSessionHolder,
     * ProfileRepository, EndpointManager, AuthStorage.
     */
    public final Provider<DataRepository> accountRepository;
    public final Provider<HttpErrorHandler> analytics;
    public final Provider<EcgSessionHolder> sessionUseCase;
    public final Provider<ProfileRepository> stringProvider;
    public final Provider<EndpointManager> preferences;
    public final Provider<AuthStorage> deviceInfo;

    /**
     * Four parameters are raw Provider types. A provider of the wrong type is therefore accepted
     * here, and the mismatch only surfaces as a ClassCastException when get passes its value to
     * the constructor.
     */
    public AccountViewModelFactory(
            Provider<DataRepository> accountRepository,
            Provider analytics,
            Provider sessionUseCase,
            Provider<ProfileRepository> stringProvider,
            Provider preferences,
            Provider deviceInfo
    ) {
        this.accountRepository = accountRepository;
        this.analytics = analytics;
        this.sessionUseCase = sessionUseCase;
        this.stringProvider = stringProvider;
        this.preferences = preferences;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final Object get() {
        return new AccountViewModel(
                accountRepository.get(),
                analytics.get(),
                sessionUseCase.get(),
                stringProvider.get(),
                preferences.get(),
                deviceInfo.get()
        );
    }
}
