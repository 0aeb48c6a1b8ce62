/*
 * Outcome codes passed to the sync listener's result and status callbacks.
 */
package app.ble;

public enum SendResult {
    Success,
    Failed,
    NoDataSend,
    DataCached
}
