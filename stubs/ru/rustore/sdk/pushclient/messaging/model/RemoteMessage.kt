// Stand-in for the RuStore push client's ru.rustore.sdk.pushclient.messaging.model.RemoteMessage (not served
// here): a received push and its data.
package ru.rustore.sdk.pushclient.messaging.model

/**
 * Holds only data, unlike RuStore's, which also carries a message id and notification.
 */
data class RemoteMessage(val data: Map<String, String>)
