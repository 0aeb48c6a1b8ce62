/*
 * Connects the client to its host over an IPC transport and runs clearing under a mutex.
 * connectToHost asks the loader for the host app info, logs its package name, and hands this
 * instance to a ClientConnectionFunction for the transport.
 */
package app.push

import com.vk.push.common.Logger
import connection.ClientConnectionFunction
import ipc.IpcTransport
import app.bootstrap.IpcClientsDataSourceCheck
import app.bootstrap.IpcClientsDataSourceLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.Volatile

internal class IPCClientsDataSource(
    private val ipc: IpcTransport,
    private val connector: IpcClientsDataSourceLoader,
    private val clearAction: IpcClientsDataSourceCheck,
    logger: Logger
) {

    private val logger = logger.createLogger("IPCClientsDataSource")

    private val mutex = Mutex()

    @Volatile
    private var clearJob: Job? = null

    private val scope = CoroutineScope(Dispatchers.IO)

    suspend fun connectToHost(): Any? {
        val hostAppInfo = connector.invoke()
        logger.info("Client works with host: ${hostAppInfo.packageName}")
        return ipc.connect(hostAppInfo, ClientConnectionFunction(this))
    }

    suspend fun clear() {
        // The mutex stops concurrent clear calls from running the clear action at the same time,
        // and the finally block releases it even when the action throws.
        mutex.lock()
        try {
            clearAction.invoke()
            clearJob = null
        } finally {
            mutex.unlock()
        }
    }
}
