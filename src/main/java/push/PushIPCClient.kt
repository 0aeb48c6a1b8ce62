package push

import com.vk.push.core.ipc.BaseIPCClient

/** The IPC connection to the push host app through which the push channel is subscribed. */
class PushIPCClient : BaseIPCClient()
