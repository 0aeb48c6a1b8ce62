package auth

import com.vk.push.core.ipc.BaseIPCClient

/** The IPC connection to the host app's auth service (carried with the push client in obvadex.IPCClientsDto). */
class AuthIPCClient : BaseIPCClient()
