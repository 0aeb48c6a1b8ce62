/*
 * Shared state for the appointment flow. The UI assigns the callback fields. Small action objects
 * such as ShowAdultDialogAction, CreateApproveInvoker, ClearListAction and SubmitSelectionAction
 * read or update these fields, the file list and the selection channel. Each lateinit callback
 * must be assigned before any action calls it, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package app.di3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.di.factory.AppMethodCallHandler
import app.flutter.bridge.AppBridgeImpl
import app.flutter.bridge.FlutterHostState
import app.helper.FileHelper
import app.mapper.DoctorModelMapper
import app.model4.Doctor
import com.squareup.moshi.Moshi
import app.consultation.detail.FileModel as AttachedFile
import livedata.DutyStateHolder
import java.util.Calendar
import java.util.Date

class AppointmentViewModel(
    val appMethodCallHandler: AppMethodCallHandler,
    val myFlutterApp: FlutterHostState,
    val moshi: Moshi,
    val myHostApiTemplate: AppBridgeImpl,
    internal val fileHelper: FileHelper,
    private val doctorListItemResponseToModelMapper: DoctorModelMapper
) : ViewModel() {

    lateinit var onClose: () -> Unit
    lateinit var showForChildDialog: () -> Unit
    lateinit var showForAdultDialog: () -> Unit
    lateinit var fileSizeExceededShow: () -> Unit
    /**
     * Nullable, unlike the lateinit callbacks, so callers can check it before use.
     */
    var showDateTimePicker: ((Date, List<Calendar>, (Date) -> Unit) -> Unit)? = null
    lateinit var showCreateApprove: (Long, (Boolean) -> Unit) -> Unit
    /**
     * ResultLauncherCallback stores the pending result consumer here when it launches its request.
     */
    var resultCallback: ((Result<Map<String, String>>) -> Unit)? = null
    /**
     * SubmitSelectionAction posts the key's doctor together with the chosen Long here.
     */
    val selectionChannel: DutyStateHolder<Pair<Doctor, Long>> = DutyStateHolder()
    /**
     * Holds attached-file items. Updates replace the value with a new list rather than mutating
     * the current one, so observers are notified.
     */
    val doctorList: MutableLiveData<List<AttachedFile>> = MutableLiveData()

    override fun onCleared() {
        // Sends "updateDoctorData" over the method channel with no arguments and no result
        // handler.
        appMethodCallHandler.channel.invokeMethod("updateDoctorData", null, null)
        // A copy is emptied and set back, so observers receive an empty list. If no value was ever
        // set, nothing is published.
        doctorList.value?.toMutableList()?.also {
            it.clear()
            doctorList.value = it
        }
    }
}
