/*
 * Holds nine providers in one array, in constructor order, and on each get asks every one of them
 * for its value and casts it by array position to the matching ChatViewModel parameter type.
 */
package chat;

import app.chat2.ChatViewModel;
import repository.DataRepository;
import app.helper.FileHelper;
import app.helper.NetworkErrorHandler;
import app.profile.repository.ProfileRepository;
import chat.repository.ChatFileUploader;
import httperror.HttpErrorHandler;
import javax.inject.Provider;
import repository.CommercialRepository;
import toast.ToastDispatcher;
import websocket.WebSocketConsultationFlow;

/**
 * Builds the chat screen's view model from nine providers, in the order of its constructor.
 */
public final class ChatViewModelFactory implements Provider<ChatViewModel> {
    private final Provider<?>[] providers;

    public ChatViewModelFactory(Provider<?> commercialRepository, Provider<?> dataRepository, Provider<?> fileHelper, Provider<?> networkErrorHandler, Provider<?> toastDispatcher, Provider<?> httpErrorHandler, Provider<?> profileRepository, Provider<?> chatRepository, Provider<?> webSocketConsultationFlow) {
        // Index order is the contract with get: slots 0 to 8 must follow the ChatViewModel
        // constructor, or a cast fails with ClassCastException when get runs. Slot 7, passed in as
        // chatRepository, is cast to ChatFileUploader, the type ChatRepository aliases.
        this.providers = new Provider<?>[]{commercialRepository, dataRepository, fileHelper, networkErrorHandler, toastDispatcher, httpErrorHandler, profileRepository, chatRepository, webSocketConsultationFlow};
    }

    @Override
    public ChatViewModel get() {
        // A new view model is built on each call; nothing is cached here.
        return new ChatViewModel(
                (CommercialRepository) providers[0].get(),
                (DataRepository) providers[1].get(),
                (FileHelper) providers[2].get(),
                (NetworkErrorHandler) providers[3].get(),
                (ToastDispatcher) providers[4].get(),
                (HttpErrorHandler) providers[5].get(),
                (ProfileRepository) providers[6].get(),
                (ChatFileUploader) providers[7].get(),
                (WebSocketConsultationFlow) providers[8].get());
    }
}
