/*
 * A Flutter screen that binds itself to an engine host and serves that engine's file picks.
 * createFlutterEngine registers it as the host's filePicker and reuses the host's engine;
 * onDestroy unregisters it. openFilePicker stores a callback and shows a documents-or-gallery
 * sheet. onFilesPicked turns the picked uris into file data and hands them on in the engine's
 * scope.
 */
package app.flutter.bridge

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import app.dialogs.ActionSheetFragment
import app.flutterhost.FlutterHostFragment
import app.monitoring.state.PmpMonitorViewModel
import app.navigation.BottomSheetBackstack
import app.navigation.fragments.getBottomSheetBackstack
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import io.flutter.embedding.engine.FlutterEngine
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.R
import util.HashUtils
import xfile.XFilePigeonData
import xfile.XFilePlugin

/**
 * A screen that shows one of the app's Flutter engines and picks files for it: Flutter asks
 * through the engine's XFile plugin, the user chooses documents or the gallery in an action sheet.
 */
abstract class FilePickerFragment : FlutterHostFragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var myFlutterApp: FlutterHostState

    /**
     * Optional: onViewCreated passes it to the engine's pmpPlugin only if a subclass set it.
     */
    lateinit var iomtService: PmpMonitorViewModel

    /** The engine this screen shows. */
    abstract fun getEngineData(): FlutterEngineHost

    /**
     * Without this JVM name, the property's getter would clash with getEngineData() on the JVM.
     */
    @get:JvmName("engineHost")
    val engineData: FlutterEngineHost
        get() = getEngineData()

    /** Shown on the bottom sheet rather than on the main stack. */
    val onSheet: Boolean
        get() = id == R.id.fragmentContainer

    /** The stack this screen is on. */
    val primaryStorage: Backstack
        get() = if (onSheet) secondaryStorage else backstack

    /**
     * Looked up from the context, so the fragment must be attached.
     */
    val secondaryStorage: BottomSheetBackstack
        get() = getBottomSheetBackstack(requireContext())

    /** Receives the files of the running pick; replaced by each new pick. */
    var filePickerCallback: (Result<List<XFilePigeonData>>) -> Unit = {}

    /**
     * Registered at construction, which the activity-result API allows only before the fragment is
     * created; both launchers feed onFilesPicked.
     */
    val pickDocumentsLauncher = registerForActivityResult(PickFilesContract(Intent.ACTION_OPEN_DOCUMENT)) { onFilesPicked(it) }

    val pickContentLauncher = registerForActivityResult(PickFilesContract(Intent.ACTION_GET_CONTENT)) { onFilesPicked(it) }

    /**
     * The engine is built once in the host and shared, so it outlives this screen; the screen only
     * registers itself as the host's file picker.
     */
    override fun createFlutterEngine(context: Context): FlutterEngine {
        val engineData = getEngineData()
        engineData.filePicker = this
        return engineData.engine
    }

    /** The subclass has set its services in onCreate by now. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (::iomtService.isInitialized) getEngineData().pmpPlugin.iomtService = iomtService
    }

    override fun onDestroy() {
        // Cleared only if no newer screen has taken over the host meanwhile.
        if (getEngineData().filePicker === this) getEngineData().filePicker = null
        super.onDestroy()
    }

    /** Offers documents or the gallery; the files chosen go to [callback]. */
    fun openFilePicker(allowMultiple: Boolean, callback: (Result<List<XFilePigeonData>>) -> Unit) {
        // An earlier pick still waiting loses its callback to this one.
        filePickerCallback = callback
        // One key per engine, for example "home-file_picker_my" for the home engine; the listener
        // and the sheet must share it.
        val requestKey = "${engineData.engineId}-file_picker_my"
        val options = HashUtils.values(2)
        setFragmentResultListener(requestKey, FilePickerResultListener(options, this, allowMultiple))
        ActionSheetFragment.newInstance(
            requestKey,
            arrayOf(getString(R.string.chat_consultation_attach_file), getString(R.string.chat_consultation_attach_gallery))
        ).show(parentFragmentManager, requestKey)
    }

    /**
     * Runs for both launchers, also with an empty list when the pick was cancelled.
     */
    private fun onFilesPicked(uris: List<Uri>) {
        val resolver = requireContext().contentResolver
        val files = uris.map { uri ->
            val info = XFilePlugin.FileInfo(uri.toString(), resolver)
            // A negative size from the file info means unknown and becomes null.
            XFilePigeonData(uri.toString(), info.fileName, info.mimeType, info.fileSize.takeIf { it >= 0 })
        }
        engineData.scope.launch { FilesPickedCoroutine(this@FilePickerFragment, files).invoke(this) }
    }

    /** Opens the system picker with [action]; the input says whether several files may be chosen. */
    class PickFilesContract(private val action: String) : ActivityResultContract<Boolean, List<Uri>>() {
        override fun createIntent(context: Context, input: Boolean): Intent =
            Intent(action).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input)

        /**
         * Same parsing as GetFilesContract.urisOf, but as a list: cancel gives none, a multiple
         * pick comes from clip data and a single one from data.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
            if (resultCode != android.app.Activity.RESULT_OK || intent == null) return emptyList()
            val clip = intent.clipData ?: return listOfNotNull(intent.data)
            return (0 until clip.itemCount).map { clip.getItemAt(it).uri }
        }
    }
}
