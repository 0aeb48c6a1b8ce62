// Stand-in for the VK push SDK's com.vk.push.core.ipc.BaseIPCClient (not served here): an IPC client that keeps
// the requests still running.
package com.vk.push.core.ipc

abstract class BaseIPCClient {
    val runningRequests: MutableList<Any?> = mutableListOf()
}
