package app.bootstrap

/**
 *  Возвращает authIPCClient из текущих IPC-клиентов
 *  **/
internal val fetchValidationComponent = suspend {
    // A fresh lookup runs on every invocation; this lambda holds no client between calls.
    PushComponents.get().dependencies.ipc.getIpcClients(false).authIPCClient
}
