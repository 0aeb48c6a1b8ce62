/*
 * Builds a new view model on each get call. The class is chosen by switchId, and all three
 * dependencies are fetched from the stored providers at that moment. Each case casts the providers
 * to different types, so a provider yielding the wrong type fails with ClassCastException only
 * when get runs.
 */
package app.factory2;

import repository.DataRepository;

import chat.repository.ChatFileUploader;
import app.profile.repository.ProfileRepository;
import httperror.HttpErrorHandler;
import app.helper.NetworkErrorHandler;
import profile.add.ProfileAddViewModel;
import app.insurance.form.AddPolicyViewModel;

/**
 * Provider that builds one of three view models, chosen by switchId.
 */
public final class SwitchingFactory implements javax.inject.Provider {
    public final int switchId;
    /**
     * What each provider supplies depends on switchId: for example, first must give a chat file
     * uploader in case 0 but a data repository in the default case.
     */
    public final javax.inject.Provider first;
    public final javax.inject.Provider second;
    public final javax.inject.Provider third;

    public SwitchingFactory(javax.inject.Provider first, javax.inject.Provider second, javax.inject.Provider third, int switchId) {
        this.switchId = switchId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object get() {
        // Any switchId other than 0 or 1, including negative values, builds the profile-add model.
        return switch (switchId) {
            case 1 -> new AddPolicyViewModel(
                    (ProfileRepository) first.get(),
                    (DataRepository) second.get(),
                    (NetworkErrorHandler) third.get()
            );
            case 0 -> new ChatHistoryViewModel(
                    (ChatFileUploader) first.get(),
                    (ProfileRepository) second.get(),
                    (HttpErrorHandler) third.get()
            );
            default -> new ProfileAddViewModel(
                    (DataRepository) first.get(),
                    (ProfileRepository) second.get(),
                    (HttpErrorHandler) third.get()
            );
        };

    }
}
