package app.di3

import androidx.activity.result.ActivityResultLauncher

internal class ResultLauncherCallback(
    private val launcher: ActivityResultLauncher<Boolean>,
    private val viewModel: AppointmentViewModel
) : ((Result<Map<String, String>>) -> Unit) -> Unit {
    /**
     * Launches the request with input true, then keeps p1 to receive the result.
     */
    override fun invoke(p1: (Result<Map<String, String>>) -> Unit) {
        launcher.launch(true)
        // The result of the launched request is delivered through this callback.
        viewModel.resultCallback = p1
    }
}
