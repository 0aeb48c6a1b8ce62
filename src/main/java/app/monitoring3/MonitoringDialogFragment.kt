/*
 * Hosts MonitoringDialog in a DialogFragment and takes the name and two ids from the fragment
 * arguments. Dismissing only closes the dialog. Signing up first posts a fragment result that
 * carries the ids under a fixed request key, then closes the dialog.
 */
package app.monitoring3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.ui.createComposeView
import ru.lordavel.lanrovex.R

class MonitoringDialogFragment : DialogFragment() {
    override fun getTheme() = R.style.NoBackgroundDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createComposeView(this, requireContext())
        // Each value is null when its key is absent or there are no arguments. The ids are passed
        // on to the result bundle unchanged, including when they are null.
        val name = arguments?.getString("MONITORING_DIALOG_NAME")
        val taskId = arguments?.getString("MONITORING_DIALOG_TASK_ID")
        val monitoringId = arguments?.getString("MONITORING_DIALOG_MONITORING_ID")

        view.setContent {
            // Keyed on the fragment, so recompositions give MonitoringDialog the same lambda
            // instance.
            val onDismiss = remember(this) { { dismiss() } }
            MonitoringDialog(
                name = name,
                onDismiss = onDismiss,
                onSignUp = remember(this, taskId, monitoringId) { {
                    setFragmentResult(
                        "mainFlowFragmentKey",
                        bundleOf(
                            "mainFlowFragmentChildKey" to "d",
                            "MONITORING_DIALOG_TASK_ID" to taskId,
                            "MONITORING_DIALOG_MONITORING_ID" to monitoringId,
                        )
                    )

                    // Dismissing only after setFragmentResult means the result is already posted
                    // when the dialog closes.
                    dismiss()
                }}
            )
        }

        return view
    }
}
