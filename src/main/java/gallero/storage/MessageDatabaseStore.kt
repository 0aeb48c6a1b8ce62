package gallero.storage

import android.database.sqlite.SQLiteDatabase

/** The database holding the ids of the universal pushes already received. */
internal class MessageDatabaseStore(val database: SQLiteDatabase)
