/*
 * Shows a bottom sheet that lists audio output types and reports the one tapped. onCreateView
 * decodes the enum names passed under KEY_ARG_TYPES and hands them to audioOutputList. Each tap
 * goes to a DeviceTypeResultSender bound to this sheet, which answers under REQUEST_KEY with the
 * name under KEY_RESULT_TYPE.
 */
package app.call

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import app.ui.createComposeView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.lordavel.lanrovex.R

/**
 * BottomSheet для выбора аудио-устройства вывода.
 * Результат отправляется по [REQUEST_KEY].
 */
internal class AudioOutputBottomSheet : BottomSheetDialogFragment() {
    companion object {
        internal val REQUEST_KEY =
            AudioOutputBottomSheet::class.java.simpleName + "=REQUEST_KEY_ACTION"

        internal const val KEY_ARG_TYPES = "KEY_ARG_TYPES"

        internal const val KEY_RESULT_TYPE = "KEY_RESULT_TYPE"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = createComposeView(this, requireContext())

        // Each name must equal an AudioOutputType constant or valueOf throws; absent arguments
        // give an empty list.
        val types = arguments?.getStringArray(KEY_ARG_TYPES)
            ?.map { AudioOutputType.valueOf(it) }
            ?.toTypedArray()
            ?: emptyArray()

        view.setContent {
            // remember keeps one sender per sheet across recompositions.
            audioOutputList(types, remember(this) { DeviceTypeResultSender(this) })
        }
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).also {
            it.j = true
        }
    }

    override fun getTheme(): Int = R.style.NoBackgroundBottomSheetDialog
}
