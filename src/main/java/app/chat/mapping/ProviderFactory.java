package app.chat.mapping;

import android.app.Application;
import android.content.res.Resources;

import repository.DataRepository;

import app.profile.repository.ProfileRepository;

import eg.h0_2;

import app.auth3.LoginViewModel;

// Builds the dependency selected by kind from the two wrapped providers.
public final class ProviderFactory implements wj.a_2 {
    public final int kind;
    public final wj.a_2 firstProvider;
    public final wj.a_2 secondProvider;

    public ProviderFactory(wj.a_2 first, wj.a_2 second, int kind) {
        this.kind = kind;
        this.firstProvider = first;
        this.secondProvider = second;
    }

    @Override
    public final Object get() {
        // Each kind fixes what the two providers must return. A mismatch fails with
        // ClassCastException only when get() runs.
        switch (kind) {
            case 0: {
                // Both providers are read on every call, so each get() builds a new object.
                h0_2 repo = (h0_2) firstProvider.get();
                Resources res = (Resources) secondProvider.get();
                return new ChatMessageMapper(repo, res);
            }
            case 1: {
                app.call.CallRouter router = (app.call.CallRouter) firstProvider.get();
                Application application = (Application) secondProvider.get();
                return new yo.CallHelper(router, application);
            }
            case 2: {
                DataRepository repository = (DataRepository) firstProvider.get();
                auth.AuthStorage storage = (auth.AuthStorage) secondProvider.get();
                return new LoginViewModel(repository, storage);
            }
            // Any kind other than 0 to 2 lands here. The order is reversed: the first provider
            // gives the application.
            default: {
                Application application = (Application) firstProvider.get();
                ProfileRepository repository = (ProfileRepository) secondProvider.get();
                return new profile.ProfileViewModel(application, repository);
            }
        }
    }
}
