package app.flutter.bridge

import android.app.Application
import android.app.DatePickerDialog
import android.net.Uri
import android.os.Build
import app.mapper.DoctorModelMapper
import app.mapper.ProfileResponseMapper
import app.profile.repository.ProfileRepository
import app.profilelist.ProfileListKey
import auth.AuthStorage
import com.squareup.moshi.Moshi
import endpoint.EndpointManager
import httperror.HttpErrorHandler
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.PdfScreenKey
import repository.CommercialRepository
import ru.lordavel.lanrovex.data.network.consultation.CommercialCreateConsultationRequest
import xfile.XFilePigeonData

/**
 * The host API the Flutter screens call (MyHostApiTemplate): tokens, endpoints and headers for
 * their own requests, files attached to a new consultation, pickers and navigation.
 */
class AppBridgeImpl(
    private val application: Application,
    private val moshi: Moshi,
    private val endpointManager: EndpointManager,
    private val authStorage: AuthStorage,
    private val httpErrorHandler: HttpErrorHandler,
    private val commercialRepository: CommercialRepository,
    private val profileRepository: ProfileRepository,
    private val doctorModelMapper: DoctorModelMapper,
    private val profileResponseMapper: ProfileResponseMapper,
) : MyHostApiTemplate {

    val scope = CoroutineScope(Dispatchers.Main)

    /** Files the user attached for the consultation being created, by their uri. */
    val attachedFiles = LinkedHashMap<String, XFilePigeonData>()

    private val hostState: FlutterHostState
        get() = EngineGroupHolder.instance.hostState

    override fun getAccessToken(): String? = authStorage.accessToken

    override fun getRefreshToken(): String? = authStorage.refreshToken

    override fun getPackageName(): String = application.packageName

    override fun getEndpointApiServer(): String = endpointManager.current().apiUrl

    override fun getEndpointFileServer(): String = endpointManager.current().fileServerUrl

    override fun getHttpApiHeaders(): Map<String, String> {
        val headers = linkedMapOf(
            "os" to "Android ${Build.VERSION.RELEASE}",
            "ClientType" to "1",
            "AppVersion" to "1.0.429",
            "UserType" to "0",
            "x-vc-group" to "vendor",
            "x-vc-platform" to "android",
            "x-vc-project" to "health.patient",
            "x-vc-app" to application.packageName,
            "x-vc-app-version" to "1.0.429",
        )
        authStorage.accessToken?.let { headers["Authorization"] = "Bearer $it" }
        return headers
    }

    override fun createConsultation(
        specId: Long,
        instructionId: Long,
        clinicId: Long,
        assistantId: Long?,
        answers: List<Any?>,
        callback: ReplyLongHandler
    ) {
        scope.launch {
            try {
                val request = CommercialCreateConsultationRequest(
                    time = System.currentTimeMillis() / 1000,
                    description = answers.filterNotNull().joinToString("\n"),
                    doctorId = assistantId?.toString(),
                    fileUriList = attachedFiles.keys.map { Uri.parse(it) },
                )
                val response = commercialRepository.createConsultation(request)
                attachedFiles.clear()
                callback(Result.success(response.requestId.toLongOrNull()))
            } catch (e: Exception) {
                httpErrorHandler.handle(e)
                callback(Result.failure(e))
            }
        }
    }

    override fun openFileSelector(
        types: List<Any?>,
        fileParams: String,
        maxCount: Long,
        mode: String,
        maxSize: Long,
        callback: ReplyBoolHandler
    ) {
        val picker = EngineGroupHolder.instance.visibleFilePicker()
            ?: return callback(Result.success(false))
        picker.openFilePicker(maxCount > 1) { result ->
            val files = result.getOrElse { return@openFilePicker callback(Result.failure(it)) }
            val accepted = files
                .filter { maxSize <= 0 || (it.size ?: 0) <= maxSize }
                .filter { file -> types.isEmpty() || types.any { matchesType(file.mimeType, it as String?) } }
                .take((maxCount - attachedFiles.size).coerceAtLeast(0).toInt())
            accepted.forEach { attachedFiles[it.path] = it }
            callback(Result.success(accepted.isNotEmpty()))
        }
    }

    private fun matchesType(mimeType: String?, type: String?): Boolean {
        if (type == null || type == "*/*") return true
        if (mimeType == null) return false
        return if (type.endsWith("/*")) mimeType.startsWith(type.removeSuffix("*")) else mimeType == type
    }

    /** Asks for a day; the listener gets its start in milliseconds, or null when cancelled. */
    override fun openDateDayPicker(listener: ReplyLongHandler) {
        val picker = EngineGroupHolder.instance.visibleFilePicker()
            ?: return listener(Result.success(null))
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(
            picker.requireContext(),
            { _, year, month, day ->
                calendar.set(year, month, day, 0, 0, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                listener(Result.success(calendar.timeInMillis))
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        dialog.setOnCancelListener { listener(Result.success(null)) }
        dialog.show()
    }

    override fun openProfileList() {
        hostState.bottomSheetBackstack.goTo(ProfileListKey())
    }

    override fun openPdfScreen(url: String) {
        hostState.bottomSheetBackstack.goTo(PdfScreenKey(url))
    }

    override fun removeAttachedFile(id: String): Boolean = attachedFiles.remove(id) != null

    override fun removeAllAttachedFiles() {
        attachedFiles.clear()
    }

    override fun navBack(): Boolean = hostState.backstack.goBack()

    override fun navClose() {
        hostState.backstack.jumpToRoot()
    }
}
