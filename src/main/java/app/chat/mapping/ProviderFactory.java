/*
 * Creates one of four objects on each get call, chosen by kind: a ChatMessageMapper (kind 0), a
 * CallHelper (1), a LoginViewModel (2) or a ProfileViewModel (any other value). Every branch reads
 * firstProvider and then secondProvider, and each branch casts their results to different types.
 * The two providers passed to the constructor must therefore suit the kind, or get throws
 * ClassCastException.
 */
package app.chat.mapping;

import android.app.Application;
import android.content.res.Resources;

import repository.DataRepository;

import app.profile.repository.ProfileRepository;

import com.squareup.moshi.Moshi;

import app.auth3.LoginViewModel;

// Builds the dependency selected by kind from the two wrapped providers.
public final class ProviderFactory implements javax.inject.Provider {
    /**
     * Set once in the constructor, so a given instance builds the same kind of object on every
     * call.
     */
    public final int kind;
    public final javax.inject.Provider firstProvider;
    public final javax.inject.Provider secondProvider;

    public ProviderFactory(javax.inject.Provider first, javax.inject.Provider second, int kind) {
        this.kind = kind;
        this.firstProvider = first;
        this.secondProvider = second;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                Moshi repo = (Moshi) firstProvider.get();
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
            // Catches every kind other than 0, 1 and 2; here the roles reverse, with firstProvider
            // supplying the Application.
            default: {
                Application application = (Application) firstProvider.get();
                ProfileRepository repository = (ProfileRepository) secondProvider.get();
                return new profile.ProfileViewModel(application, repository);
            }
        }
    }
}
