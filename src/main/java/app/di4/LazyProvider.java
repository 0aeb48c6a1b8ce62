package app.di4;

import repository.ApiFactory;
import app.repository.DataRepository;
import inject.InstanceProvider;

public final class LazyProvider implements InstanceProvider {
    public final InstanceProvider<DataRepository> provider;

    public LazyProvider(ApiFactory provider) {
        this.provider = provider;
    }

    /**
     * Builds a new LoginViewModel on every call from whatever repository the provider returns;
     * nothing is cached.
     */
    @Override
    public final Object get() {
        Object dataRepository = this.provider.get();
        return new LoginViewModel((DataRepository) dataRepository);
    }
}
