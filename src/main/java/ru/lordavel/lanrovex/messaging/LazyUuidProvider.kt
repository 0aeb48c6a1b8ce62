/*
 * Returns a new random UUID string on each call, typed as Any?.
 */
package ru.lordavel.lanrovex.messaging

import java.util.UUID

internal object LazyUuidProvider : () -> Any? {
    override operator fun invoke(): Any? =
        UUID.randomUUID().toString()
}
