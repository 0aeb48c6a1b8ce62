package app.ble;

/**
 * Describes the connection state of the device.
 */
public enum ConnectionState {
    ConnectStart,
    ConnectFail,
    /**
     * Connected is sent when connect is called during an attempt already in progress.
     * ConnectSuccess is sent when the link comes up.
     */
    Connected,
    ConnectSuccess,
    ConnectDisconnect,
    NotCorrectPIN
    }
