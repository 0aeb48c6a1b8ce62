/*
 * A null id is never new and does not reach the repository; otherwise the repository's insert
 * answer decides.
 */
package gallero.processing

import gallero.repository.GalleRoRepository

/** Decides whether a universal push was not seen before; it is remembered when it is new. */
internal class PushProcessor(private val repository: GalleRoRepository) {
    suspend fun isNewMessage(universalMessageId: String?): Boolean =
        universalMessageId != null && repository.insertIfNotContains(universalMessageId)
}
