/*
 * Construction creates the table if it is absent; contains only reads, and nothing in this class
 * inserts rows.
 */
package datasource

import gallero.storage.MessageDatabaseStore

/**
 * The ids of the push messages already shown (table notification_ids), so that a message that
 * arrives twice is processed once.
 */
internal class MessageStore(val dao: MessageDatabaseStore) {

    init {
        dao.database.execSQL(
            "CREATE TABLE IF NOT EXISTS notification_ids (notification_id TEXT PRIMARY KEY, timestamp INTEGER)"
        )
    }

    /**
     * The id is bound as a query argument, use closes the cursor even on an exception, and
     * moveToFirst is true only when a row exists.
     */
    fun contains(messageId: String): Boolean =
        dao.database.rawQuery("SELECT 1 FROM notification_ids WHERE notification_id = ?", arrayOf(messageId))
            .use { it.moveToFirst() }
}
