package obvadex

import auth.AuthIPCClient
import push.PushIPCClient
import testpush.TestPushIPCClient

/**
 * Дто для переноса вместе всех используемых в приложении Межпроцессорных соединений (ipc).
 *
 * @see PushIPCClient
 */
data class IPCClientsDto(
    val authIPCClient: AuthIPCClient,
    val pushIPCClient: PushIPCClient,
    // Проверочный push канал.
    val testPushIPCClient: TestPushIPCClient?
)
