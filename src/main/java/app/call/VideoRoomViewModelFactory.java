/*
 * Injection provider that builds a new VideoRoomViewModel on each get call. It draws one instance
 * from each of four providers: an API service holder, a call info flow, a socket client and a call
 * router. The constructor takes these in a different order from the view model, so the argument
 * order in get is the one that counts.
 */
package app.call;

import apiholder.ApiServiceHolder;
import app.socket.WebSocketClient;
import websocket.WebSocketCallInfoFlow;
import javax.inject.Provider;

public final class VideoRoomViewModelFactory implements Provider {
    public final Provider<WebSocketCallInfoFlow> callProvider;
    public final Provider<WebSocketClient> configProvider;
    public final Provider<ApiServiceHolder> mediaProvider;
    public final Provider<CallRouter> routerProvider;

    /**
     * Each provider is stored in the field of matching type, whatever the field's name suggests.
     */
    public VideoRoomViewModelFactory(Provider<ApiServiceHolder> mediaProvider, Provider<WebSocketCallInfoFlow> callProvider, Provider<WebSocketClient> configProvider, Provider<CallRouter> routerProvider) {
        this.mediaProvider = mediaProvider;
        this.callProvider = callProvider;
        this.configProvider = configProvider;
        this.routerProvider = routerProvider;
    }

    @Override
    public final Object get() {
        // All four providers are queried again on every get, so whether instances are shared
        // depends only on the providers.
        ApiServiceHolder apiServiceHolder = this.mediaProvider.get();
        WebSocketCallInfoFlow callDataSource = this.callProvider.get();
        WebSocketClient webSocketClient = this.configProvider.get();
        CallRouter callRouter = this.routerProvider.get();
        return new VideoRoomViewModel(apiServiceHolder, callDataSource, webSocketClient, callRouter);
    }
}
