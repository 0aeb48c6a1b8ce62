package account

/**
 * AccountViewModel.onStart's action on each ECG session event (was the decompiled suspend lambda
 * of onStart): same action as onStartInitialize, so both a profile emission and this signal
 * restart the ECG session check.
 */
internal fun AccountViewModel.onStartReload() {
    restartEcgSessionCheck()
}
