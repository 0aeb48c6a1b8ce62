// Stand-in for the RuStore push client's ru.rustore.sdk.pushclient.messaging.exception.RuStorePushClientException
// (not served here): an error the push client reports to its messaging service.
package ru.rustore.sdk.pushclient.messaging.exception

open class RuStorePushClientException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
