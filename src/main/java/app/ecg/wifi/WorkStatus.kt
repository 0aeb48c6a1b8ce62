/*
 * Set-up progress states for the ECG Wi-Fi flow; only NONE exists.
 */
package app.ecg.wifi

/**
 * Progress of the ECG device's Wi-Fi set-up in ECGWifiViewModel; NONE until work starts.
 */
internal enum class WorkStatus {
    NONE,
}
