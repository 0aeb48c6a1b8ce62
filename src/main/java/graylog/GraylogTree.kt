/*
 * Buffers each log line as a GraylogRequest in a state flow of pending records and sends the
 * buffer to the active endpoint in batches. writeLog publishes a new set with one record added.
 * The pipeline set up in init fires every 10 seconds, or whenever the pending set holds 500 or
 * more records. On each firing it takes a snapshot, drops empty snapshots and writes the records
 * as newline-separated JSON. After a successful send only the records that were sent are removed,
 * so lines logged meanwhile stay queued; a second collector copies the active profile id onto
 * later records.
 */
package graylog

import android.app.Application
import android.content.SharedPreferences
import androidx.core.content.edit
import app.helper.intervalFlow
import app.log.Logger2
import app.profile.repository.ProfileRepository
import auth.AuthStorage
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import endpoint.EndpointManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import okio.ByteString.Companion.toByteString
import org.json.JSONArray
import ru.lordavel.lanrovex.graylog.GraylogRequest
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.TimeUnit

// * Отправляет логи приложения на сервер Graylog.
class GraylogTree(
    private val application: Application,
    private val graylogApiService: ChatFragment,
    private val endpointManager: EndpointManager,
    private val moshi: Moshi,
    private val sharedPreferences: SharedPreferences,
    profileRepository: ProfileRepository,
    private val authDataSource: AuthStorage,
) : Logger2.Tree() {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the collectors started in
     * init.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * A new trigger cancels any unfinished send before launching the next, so sends never overlap.
     */
    private var sendJob: Job? = null

    // ! Множество всех несохранённых логов.
    private val pendingLogs = MutableStateFlow(LinkedHashSet<GraylogRequest>())

    /**
     * Stays null until the active profile emits, so records written earlier carry a null
     * patientId.
     */
    private val profileId = MutableStateFlow<Long?>(null)

    override fun writeLog(priority: Int, message: String) {
        // A copied set is published instead of mutating in place, because StateFlow only emits a
        // value that is unequal to the current one.
        val latestLogs = LinkedHashSet(pendingLogs.value)

        // The id is generated once and stored, so every record from this install shares one host
        // value.
        var uuid = sharedPreferences.getString("uuid", null)
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            sharedPreferences.edit {
                putString("uuid", uuid)
            }
        }

        // Unknown priorities fall back to Informational.
        val severity = LogSeverity.values().firstOrNull { it.priority == priority } ?: LogSeverity.Informational

        // The timestamp is whole seconds, e.g. 12_345 ms becomes "12"; tokenHash is the first ten
        // characters of the access token, or null without a token.
        val newLog = GraylogRequest(
            host = uuid,
            software = "android",
            timestamp = (System.currentTimeMillis() / 1000).toString(),
            shortMessage = message,
            severity = severity,
            facility = "android",
            sender = "lanrovex.patient",
            apk = application.packageName,
            versionName = "1.0.429",
            patientId = profileId.value,
            tokenHash = authDataSource.accessToken?.substring(0, 10),
        )

        // A record equal to one already pending is not added again; insertion order is kept.
        latestLogs.add(newLog)
        pendingLogs.value = latestLogs
    }

    init {
        // ! Объединённый поток, срабатывающий каждые 10 секунд или при накоплении 500 логов.
        NonEmptyLogFlow(
            merge(
                intervalFlow(
                    TimeUnit.SECONDS.toMillis(10),
                    TimeUnit.SECONDS.toMillis(10),
                ),
                LogBatchFlow(pendingLogs),
            ).flatMapConcat {
                // Each trigger takes a single snapshot of pendingLogs, so the inner flow completes
                // and the next trigger can be handled.
                flowOf(pendingLogs.value)
            },
        ).onEach {
            sendJob?.cancel()
            sendJob = scope.launch {
                try {
                    val listType = Types.newParameterizedType(List::class.java, GraylogRequest::class.java)
                    val adapter = moshi.adapter<List<GraylogRequest>>(listType)
                    val logJson = adapter.toJson(it.toList())
                    // Moshi emits one JSON array, and join turns it into one object per line, e.g.
                    // [{"a":1},{"b":2}] becomes {"a":1} and {"b":2} on separate lines.
                    val bodyString = JSONArray(logJson).join("\n")
                    val requestBody = bodyString.toByteArray().toByteString()
                    graylogApiService.send(endpointManager.activeEndpoint().url, requestBody)

                    // ! Удаляем все отправленные логи из pending.
                    val newPending = LinkedHashSet(pendingLogs.value)
                    // Only the snapshot that was sent is removed, so records added during the
                    // request remain.
                    newPending.removeAll(it)
                    pendingLogs.value = newPending
                } catch (e: Exception) {
                    // Nothing is removed on failure, so the same records are sent again on the
                    // next trigger.
                    e.printStackTrace()
                }
            }
        }.launchIn(scope)

        profileRepository.activeProfile().onEach {
            profileId.value = it?.profileId
        }.launchIn(scope)
    }

    /**
     * Because pendingLogs re-emits on every write, each write while 500 or more records are
     * pending fires another send.
     */
    private class LogBatchFlow(
        private val sourceFlow: Flow<LinkedHashSet<GraylogRequest>>,
    ) : Flow<LinkedHashSet<GraylogRequest>> {
        override suspend fun collect(collector: FlowCollector<LinkedHashSet<GraylogRequest>>) {
            sourceFlow.collect(SizeFilterCollector(collector))
        }
    }

    private class SizeFilterCollector(
        private val downstream: FlowCollector<LinkedHashSet<GraylogRequest>>,
    ) : FlowCollector<LinkedHashSet<GraylogRequest>> {
        override suspend fun emit(value: LinkedHashSet<GraylogRequest>) {
            // With a threshold of 500, a set of size 499 is dropped and one of size 500 passes.
            if (value.size >= 500) {
                downstream.emit(value)
            }
        }
    }

    /**
     * Empty snapshots, such as a timer tick with nothing pending, are dropped before onEach, so
     * they never cancel a running send.
     */
    private class NonEmptyLogFlow(
        private val sourceFlow: Flow<LinkedHashSet<GraylogRequest>>,
    ) : Flow<LinkedHashSet<GraylogRequest>> {
        override suspend fun collect(collector: FlowCollector<LinkedHashSet<GraylogRequest>>) {
            sourceFlow.collect(NonEmptyFilterCollector(collector))
        }
    }

    private class NonEmptyFilterCollector(
        private val downstream: FlowCollector<LinkedHashSet<GraylogRequest>>,
    ) : FlowCollector<LinkedHashSet<GraylogRequest>> {
        override suspend fun emit(value: LinkedHashSet<GraylogRequest>) {
            if (value.isNotEmpty()) {
                downstream.emit(value)
            }
        }
    }
}
