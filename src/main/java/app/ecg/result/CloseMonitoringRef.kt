/*
 * Hides the monitoring overlay by setting the backstack service's overlay value to null.
 */
package app.ecg.result

class CloseMonitoringRef(val viewModel: MainFlowFragment) : Function0<Unit> {
    override fun invoke() {
        viewModel.backstackService.showMonitoringOverlay.value = null
    }
}
