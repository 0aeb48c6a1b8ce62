/*
 * There is one value at a time, so the screen shows at most one dialog.
 */
package app.lanvoto

/**
 * The dialog the tonometer screen shows; Idle shows none.
 */
enum class LanvotoDialogState {
    Idle,
    CloseExamination,
    BluetoothEnable,
    GpsEnable,
    LessThanThree,
    DeleteMeasurement,
    BluetoothPermission,
}
