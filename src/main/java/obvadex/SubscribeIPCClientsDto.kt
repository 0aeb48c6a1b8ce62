package obvadex

import auth.AuthIPCClient
import push.PushIPCClient

/**
 * Дто для переноса вместе используемых для подписки Межпроцессорных соединений (ipc).
 *
 * @see PushIPCClient
 */
data class SubscribeIPCClientsDto(
    val authIPCClient: AuthIPCClient,
    val pushIPCClient: PushIPCClient
)
