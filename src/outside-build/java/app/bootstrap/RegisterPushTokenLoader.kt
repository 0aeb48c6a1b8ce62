/*
 * Gets the current IPC clients through getIpcClients(false) and wraps their auth and push clients
 * in a DTO for push token registration.
 */
package app.bootstrap

import obvadex.SubscribeIPCClientsDto

/**
 *  Возвращает Dto с данными из [SubscribeIPCClients]
 *  **/
internal val registerPushTokenLoader = suspend {
    val ipcClients = PushComponents.get().dependencies.ipc.getIpcClients(false)
    SubscribeIPCClientsDto(ipcClients.authIPCClient, ipcClients.pushIPCClient)
}
