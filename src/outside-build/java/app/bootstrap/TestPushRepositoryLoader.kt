/*
 * Returns the current test push IPC client, and throws IllegalArgumentException when the IPC
 * clients have none.
 */
package app.bootstrap

internal val testPushRepositoryLoader = suspend {
    PushComponents.get().dependencies.ipc.getIpcClients(false).testPushIPCClient
        ?: throw IllegalArgumentException("TestPushIPCClient must be created at TestMasterHostIPCClientsFactory")
}
