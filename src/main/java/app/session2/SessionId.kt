package app.session2

import java.util.UUID

/**
 * Fixed on first access; a new process gets a new value.
 */
object SessionId {
    // UUID на запуск приложения
    val sessionId: String = UUID.randomUUID().toString()
}
