/*
 * Each get builds a new stream object on every call, so publishers and collectors share events
 * only if they are handed the same instance. Each InstanceHolder keeps one factory of its kind.
 */
package websocket

import javax.inject.Provider

// Providers of the websocket streams; the component keeps one instance of each (CachedProvider).

class WebSocketConsultationFlowFactory : Provider<WebSocketConsultationFlow> {
    /**
     * Every call returns a new WebSocketConsultationFlow with its own empty shared flow.
     */
    override fun get() = WebSocketConsultationFlow()

    /**
     * The JVM creates INSTANCE when the holder object is first used, and that one factory is then
     * shared by all users.
     */
    object InstanceHolder {
        @JvmField
        val INSTANCE = WebSocketConsultationFlowFactory()
    }
}

class WebSocketRemoteMonitoringFlowFactory : Provider<WebSocketRemoteMonitoringFlow> {
    override fun get() = WebSocketRemoteMonitoringFlow()

    object InstanceHolder {
        @JvmField
        val INSTANCE = WebSocketRemoteMonitoringFlowFactory()
    }
}

class WebSocketChatMessageDataSourceFactory : Provider<WebSocketChatMessageDataSource> {
    override fun get() = WebSocketChatMessageDataSource()

    object InstanceHolder {
        @JvmField
        val INSTANCE = WebSocketChatMessageDataSourceFactory()
    }
}

/**
 * WebSocketCallFlow is an alias of WebSocketCallInfoFlow, so this builds a WebSocketCallInfoFlow.
 * Events published on it reach only collectors of that same instance.
 */
class WebSocketCallFlowFactory : Provider<WebSocketCallFlow> {
    override fun get() = WebSocketCallFlow()

    object InstanceHolder {
        @JvmField
        val INSTANCE = WebSocketCallFlowFactory()
    }
}

/**
 * This produces the same class as WebSocketCallFlowFactory, yet each get yields a separate object
 * with its own flow.
 */
class WebSocketRoomFlowFactory : Provider<WebSocketRoomFlow> {
    override fun get() = WebSocketRoomFlow()

    object InstanceHolder {
        @JvmField
        val INSTANCE = WebSocketRoomFlowFactory()
    }
}
