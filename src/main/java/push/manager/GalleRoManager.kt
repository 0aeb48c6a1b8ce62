/*
 * Keeps shared push state: a supervised IO coroutine scope, a logger, and a lazy chain that builds
 * the PushProcessor. On the first read of pushProcessor.value, the chain opens gallero_push.db
 * from GalleRoClient.context. It wraps the database in MessageDatabaseStore, then MessageStore,
 * then GalleRoRepository with PushSettings. Each link is made once and shared.
 */
package push.manager

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.sdk.SdkConfig
import datasource.MessageStore
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logging.LogHelper
import gallero.processing.PushProcessor
import gallero.repository.GalleRoRepository
import mapper.PushSettings
import gallero.storage.MessageDatabaseStore

object GalleRoManager {

    // A failed message is logged; the scope stays alive for the next one.
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e -> LogHelper.log(logger, "process message failed: $e") })

    /**
     * The scope's handler reads this field only when a failure occurs, which is after the object
     * has finished initializing.
     */
    internal val logger = SdkConfig("PushManager", 2)

    private val settings = lazy { PushSettings() }

    // База недоступна, пока клиент не инициализирован.
    private val database = lazy<SQLiteDatabase> {
        GalleRoClient.context?.let { return@lazy it.openOrCreateDatabase("gallero_push.db", Context.MODE_PRIVATE, null) }
        // With no context this throws IllegalStateException; Kotlin's lazy stays unset, so a later
        // read after init tries again.
        error("RuStoreGalleRoClient.init() must be called before accessing its members")
    }

    private val pushStore = lazy { MessageDatabaseStore(database.value) }

    private val messageStore = lazy { MessageStore(pushStore.value) }

    private val messageRepository = lazy { GalleRoRepository(messageStore.value, settings.value) }

    internal val pushProcessor = lazy { PushProcessor(messageRepository.value) }
}
