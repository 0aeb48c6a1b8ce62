/*
 * Two plain enums with no fields or logic that are passed to Flutter. Their constant names and
 * order have to stay equal to those of the app.ble enums named in their docs.
 */
package xfile

/** The outcome of sending to the platform, as Flutter gets it: the same constants as app.ble.SendResult. */
enum class PmpSendResult {
    Success,
    Failed,
    NoDataSend,
    DataCached,
}

/** A device's link state, as Flutter gets it: the same constants as app.ble.ConnectionState. */
enum class PmpConnectionState {
    ConnectStart,
    ConnectFail,
    Connected,
    ConnectSuccess,
    ConnectDisconnect,
    NotCorrectPIN,
}
