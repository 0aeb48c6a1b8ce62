/*
 * Gets the current IPC clients through getIpcClients(false) and wraps their auth and push clients
 * in a SubscribeIPCClientsDto.
 */
package app.bootstrap

import obvadex.SubscribeIPCClientsDto

/**
 *  Возвращает Dto с данными из [SubscribeIPCClients]
 *  **/
internal val fetchSubscribeComponent = suspend {
    val ipcClients = PushComponents.get().dependencies.ipc.getIpcClients(false)
    SubscribeIPCClientsDto(ipcClients.authIPCClient, ipcClients.pushIPCClient)
}
