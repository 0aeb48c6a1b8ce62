/*
 * Records message identifiers so each is accepted once. insertIfNotContains checks the store and,
 * only when the id is absent, writes it with the current time into the notification_ids table. A
 * mutex makes check and write one step for concurrent callers of this instance.
 */
package gallero.repository

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import datasource.MessageStore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import mapper.PushSettings

internal class GalleRoRepository(
    private val notificationIdDataSource: MessageStore,
    private val universalRemoteMessageIdMapper: PushSettings,
) {

    private val mutex = Mutex()

    /**
     * Returns true when the store lacked the id and a row was then written. Returns false and
     * writes nothing when the id was already there.
     */
    suspend fun insertIfNotContains(universalMessageId: String): Boolean {
        return mutex.withLock {
            val shouldSave = !notificationIdDataSource.contains(universalMessageId)
            if (shouldSave) {
                val currentTime = System.currentTimeMillis()
                val dao = notificationIdDataSource.dao
                // The insert runs inside the block and resumes at once, so it executes on the
                // caller's thread while the mutex is still held.
                suspendCoroutine<Unit> { continuation ->
                    val values = ContentValues()
                    values.put("notification_id", universalMessageId)
                    values.put("timestamp", currentTime)
                    // With CONFLICT_REPLACE, a conflicting existing row is replaced rather than
                    // making the insert fail.
                    dao.database.insertWithOnConflict("notification_ids", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                    continuation.resume(Unit)
                }
            }
            shouldSave
        }
    }
}
