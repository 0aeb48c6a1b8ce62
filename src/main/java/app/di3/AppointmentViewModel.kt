package app.di3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.s_2
import app.di.factory.AppMethodCallHandler
import app.flutter.bridge.AppBridgeImpl
import app.flutter.bridge.FlutterHostState
import app.helper.FileHelper
import app.mapper.DoctorModelMapper
import app.model4.Doctor
import com.squareup.moshi.Moshi
import files.AttachedFile
import livedata.DutyStateHolder
import java.util.Calendar
import java.util.Date

internal class AppointmentViewModel(
    private val appMethodCallHandler: AppMethodCallHandler,
    private val myFlutterApp: FlutterHostState,
    private val moshi: Moshi,
    private val myHostApiTemplate: AppBridgeImpl,
    private val fileHelper: FileHelper,
    private val doctorListItemResponseToModelMapper: DoctorModelMapper
) : ViewModel() {

    /**
     * These callbacks are assigned after construction, and reading any of them before assignment
     * throws.
     */
    lateinit var onClose: () -> Unit
    lateinit var showForChildDialog: () -> Unit
    lateinit var showForAdultDialog: () -> Unit
    /**
     * Nullable, unlike the lateinit callbacks, so callers must handle it being unset.
     */
    var showDateTimePicker: ((Date, List<Calendar>, (Date) -> Unit) -> Unit)? = null
    lateinit var showCreateApprove: (Long, (Boolean) -> Unit) -> Unit
    /**
     * Set by ResultLauncherCallback, and each new launch overwrites it.
     */
    var resultCallback: ((Result<Map<String, String>>) -> Unit)? = null
    val selectionChannel: DutyStateHolder<Pair<Doctor, Long>> = DutyStateHolder()
    val doctorList: s_2<List<AttachedFile>> = s_2()

    override fun onCleared() {
        appMethodCallHandler.channel.a("updateDoctorData", null, null)
        // Publishes an emptied copy instead of mutating the held list, and does nothing when there
        // is no list.
        doctorList.d()?.toMutableList()?.also {
            it.clear()
            doctorList.j(it)
        }
    }
}
