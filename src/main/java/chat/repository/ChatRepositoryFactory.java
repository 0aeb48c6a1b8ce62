/*
 * Injection provider that builds a new ChatFileUploader on each get call from ten injected
 * providers. It covers the context, the Moshi instance, the socket client, the network error
 * handler, the chat API, the socket message data source, both message mappers, the file repository
 * and the file helper. get takes one instance from every provider and passes them in the
 * uploader's constructor order. Several constructor parameters carry the names of other fields, so
 * rely on the types to see which dependency each field holds.
 */
package chat.repository;

import android.content.Context;

import app.chat.mapping.ChatMessageListMapper;
import app.chat.mapping.ChatMessageMapper;
import app.helper.FileHelper;
import app.helper.NetworkErrorHandler;
import app.remote.api.ConsultationChatApi;
import app.socket.WebSocketClient;
import websocket.WebSocketChatMessageDataSource;
import javax.inject.Provider;
import com.squareup.moshi.Moshi;

public final class ChatRepositoryFactory implements Provider {
    public final Provider<ConsultationChatApi> cacheProvider;
    public final Provider<ChatFileRepository> chatDaoProvider;
    public final Provider<Context> contextProvider;
    public final Provider<ChatMessageMapper> dataProvider;
    public final Provider<WebSocketChatMessageDataSource> fileProvider;
    public final Provider<Moshi> httpClientProvider;
    public final Provider<ChatMessageListMapper> messageProvider;
    public final Provider<NetworkErrorHandler> sessionProvider;
    public final Provider<WebSocketClient> tokenProvider;
    public final Provider<FileHelper> uploadProvider;

    /**
     * Each argument is stored by its type, not by its name. The parameter uploadProvider is the
     * socket client and goes to tokenProvider. The parameter tokenProvider is the chat API and
     * goes to cacheProvider. The parameter cacheProvider is the message data source and goes to
     * fileProvider. The parameter fileProvider is the file repository and goes to chatDaoProvider.
     * The parameter chatDaoProvider is the file helper and goes to uploadProvider.
     */
    public ChatRepositoryFactory(Provider<Context> context, Provider<Moshi> httpClient, Provider<WebSocketClient> uploadProvider, Provider<NetworkErrorHandler> sessionProvider, Provider<ConsultationChatApi> tokenProvider, Provider<WebSocketChatMessageDataSource> cacheProvider, Provider<ChatMessageMapper> dataProvider, Provider<ChatMessageListMapper> messageProvider, Provider<ChatFileRepository> fileProvider, Provider<FileHelper> chatDaoProvider) {
        this.contextProvider = context;
        this.httpClientProvider = httpClient;
        this.tokenProvider = uploadProvider;
        this.sessionProvider = sessionProvider;
        this.cacheProvider = tokenProvider;
        this.fileProvider = cacheProvider;
        this.dataProvider = dataProvider;
        this.messageProvider = messageProvider;
        this.chatDaoProvider = fileProvider;
        this.uploadProvider = chatDaoProvider;
    }

    @Override
    public final Object get() {
        // Every get call requests a fresh set of dependencies, so each uploader receives whatever
        // instances the providers hand out at that moment.
        Context context = this.contextProvider.get();
        Moshi jsonMapper = this.httpClientProvider.get();
        WebSocketClient webSocketClient = this.tokenProvider.get();
        NetworkErrorHandler networkErrorHandler = this.sessionProvider.get();
        ConsultationChatApi consultationChatApi = this.cacheProvider.get();
        WebSocketChatMessageDataSource webSocketChatMessageDataSource = this.fileProvider.get();
        ChatMessageMapper chatMessageMapper = this.dataProvider.get();
        ChatMessageListMapper chatMessageListMapper = this.messageProvider.get();
        ChatFileRepository chatFileRepository = this.chatDaoProvider.get();
        FileHelper fileHelper = this.uploadProvider.get();
        // The argument order must follow the ChatFileUploader constructor: context, JSON mapper,
        // socket client, error handler, chat API, message data source, message mapper, list
        // mapper, file repository, file helper.
        return new ChatFileUploader(context, jsonMapper, webSocketClient, networkErrorHandler, consultationChatApi, webSocketChatMessageDataSource, chatMessageMapper, chatMessageListMapper, chatFileRepository, fileHelper);
    }
}
