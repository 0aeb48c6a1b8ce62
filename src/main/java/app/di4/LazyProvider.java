/*
 * Supplies a new LoginViewModel on each get call, taking a DataRepository from the wrapped
 * provider each time and casting it before passing it to the constructor.
 */
package app.di4;

import repository.ApiFactory;
import javax.inject.Provider;

import repository.DataRepository;

public final class LazyProvider implements Provider {
    public final Provider<DataRepository> provider;

    public LazyProvider(ApiFactory provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Object dataRepository = this.provider.get();
        return new LoginViewModel((DataRepository) dataRepository);
    }
}
