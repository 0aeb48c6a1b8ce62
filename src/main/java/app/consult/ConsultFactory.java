/*
 * Provider that builds a new EcgViewModel on every get() call, passing it an EcgSessionHolder and
 * an HttpErrorHandler resolved from the two stored providers at that moment.
 */
package app.consult;

import httperror.HttpErrorHandler;
import repository.EcgSessionHolder;

/**
 * Implements the raw Provider type, so get() returns Object and callers have to cast the result to
 * EcgViewModel.
 */
public final class ConsultFactory implements javax.inject.Provider {
    public final javax.inject.Provider<EcgSessionHolder> firstProvider;
    public final javax.inject.Provider<HttpErrorHandler> secondProvider;

    public ConsultFactory(final javax.inject.Provider<EcgSessionHolder> firstProvider,
                          final javax.inject.Provider<HttpErrorHandler> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
	public Object get() {
        return new EcgViewModel(firstProvider.get(), secondProvider.get());
    }
}
