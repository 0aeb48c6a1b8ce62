/*
 * Serves the Flutter screens' calls into the app. It answers tokens, endpoints and request headers
 * from the app's storage. It keeps the files picked for a consultation in attachedFiles until
 * createConsultation sends and clears them. Pickers, the date dialog and navigation go through
 * whichever Flutter screen EngineGroupHolder finds visible; with none, they fall back to the host
 * state's stacks or to an empty answer. Backend work runs in a main-thread scope and answers
 * through the callback Flutter passed.
 */
package app.flutter.bridge

import android.app.Application
import android.app.DatePickerDialog
import android.net.Uri
import app.mapper.DoctorModelMapper
import app.model4.Doctor
import app.mapper.ProfileResponseMapper
import app.profile.repository.ProfileRepository
import app.navigation.BottomSheetBackstack
import app.profilelist.ProfileListKey
import auth.AuthStorage
import com.squareup.moshi.Moshi
import com.zhuinden.simplestack.Backstack
import endpoint.EndpointManager
import httperror.HttpErrorHandler
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pdf.PdfScreenKey
import repository.CommercialRepository
import ru.lordavel.lanrovex.data.helper.GetHttpApiHeadersResponse
import ru.lordavel.lanrovex.data.helper.GetHttpApiHeadersResponseJsonAdapter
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
    val httpErrorHandler: HttpErrorHandler,
    val commercialRepository: CommercialRepository,
    val profileRepository: ProfileRepository,
    private val doctorModelMapper: DoctorModelMapper,
    private val profileResponseMapper: ProfileResponseMapper,
) : MyHostApiTemplate {

    /**
     * Launched work runs on the main thread, so every answer to Flutter is made from it.
     */
    val scope = CoroutineScope(Dispatchers.Main)

    /** The consultation request with a doctor now running (CreateConsultationCallback). */
    var job: Job? = null

    /**
     * Set by the screen that books with a doctor: the doctor, whether the user goes on when the
     * doctor takes no adults / no children, and what follows a created consultation.
     */
    lateinit var consultationGetDoctorCallback: suspend () -> Doctor
    lateinit var consultationForAdultCallback: suspend () -> Boolean
    lateinit var consultationForChildCallback: suspend () -> Boolean
    /**
     * A no-op until a screen sets it.
     */
    var consultationCreatedCallback: (Long) -> Unit = {}

    /** Files the user attached for the consultation being created, by their uri. */
    val attachedFiles = LinkedHashMap<String, XFilePigeonData>()

    /**
     * Read through EngineGroupHolder.instance on every access, so it follows whichever holder is
     * current at call time.
     */
    private val hostState: FlutterHostState
        get() = EngineGroupHolder.instance.hostState

    /** The back stack of the Flutter screen in view, else the one the host state was given. */
    private fun backstack(): Backstack =
        EngineGroupHolder.instance.visibleFilePicker()?.primaryStorage ?: hostState.backstack

    /**
     * Same choice as backstack: the visible screen's sheet stack, else the host state's.
     */
    private fun bottomSheetBackstack(): BottomSheetBackstack =
        EngineGroupHolder.instance.visibleFilePicker()?.secondaryStorage ?: hostState.bottomSheetBackstack

    override fun getAccessToken(): String? = authStorage.accessToken

    override fun getRefreshToken(): String? = authStorage.refreshToken

    override fun getPackageName(): String = application.packageName

    override fun getEndpointApiServer(): String = endpointManager.current().apiUrl

    override fun getEndpointFileServer(): String = endpointManager.current().fileServerUrl

    /** The headers of the app's own requests, by their JSON names; no Authorization without a token. */
    override fun getHttpApiHeaders(): Map<String, String> {
        // The Bearer prefix is added here; with no access token, bearer stays null.
        val headers = GetHttpApiHeadersResponse(
            bearer = authStorage.accessToken?.let { "Bearer $it" },
            vcApp = application.packageName,
        )
        // The adapter writes a JSON object, which toJsonValue returns as a map; both fields are
        // strings, so its values are too.
        @Suppress("UNCHECKED_CAST")
        return GetHttpApiHeadersResponseJsonAdapter(moshi).toJsonValue(headers) as Map<String, String>
    }

    /**
     * A consultation with the assistant doctor, the answers as its text and the files attached so
     * far. No slot is chosen on this path, so no time is sent (a time asks for that exact slot).
     */
    override fun createConsultation(
        specId: Long,
        instructionId: Long,
        clinicId: Long,
        assistantId: Long?,
        answers: List<Any?>,
        callback: ReplyLongHandler
    ) {
        // createConsultation and the callback both run from this main-thread coroutine.
        scope.launch {
            try {
                // For example, answers ["Fever", null, "3 days"] give the description "Fever\n3
                // days". Files go in the order they were attached, since attachedFiles is a
                // LinkedHashMap.
                val request = CommercialCreateConsultationRequest(
                    description = answers.filterNotNull().joinToString("\n"),
                    doctorId = assistantId?.toString(),
                    fileUriList = attachedFiles.keys.map { Uri.parse(it) },
                )
                val response = commercialRepository.createConsultation(request)
                // Cleared only after the backend accepted the request; on failure the files stay
                // attached, so a retry sends them again.
                attachedFiles.clear()
                // A request id that is not a decimal number reaches Flutter as a success with
                // null.
                callback(Result.success(response.requestId.toLongOrNull()))
            } catch (e: Exception) {
                // The error is shown by the app's handler and also passed back to Flutter as a
                // failure.
                httpErrorHandler.handle(e)
                callback(Result.failure(e))
            }
        }
    }

    /**
     * Lets the user pick files and attaches those within the limits; the callback gets true when
     * at least one was attached. With no visible Flutter screen it answers false at once.
     */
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
        // Several files may be chosen only when maxCount is above one; a picker error goes back to
        // Flutter as a failure.
        picker.openFilePicker(maxCount > 1) { result ->
            val files = result.getOrElse { return@openFilePicker callback(Result.failure(it)) }
            // A maxSize of zero or below means no size limit, and an unknown size counts as zero.
            // An empty types list accepts every file. take caps the total at maxCount: for
            // example, maxCount 5 with 3 attached keeps at most the first 2 files, and a full list
            // keeps none.
            val accepted = files
                .filter { maxSize <= 0 || (it.size ?: 0) <= maxSize }
                .filter { file -> types.isEmpty() || types.any { matchesType(file.mimeType, it as String?) } }
                .take((maxCount - attachedFiles.size).coerceAtLeast(0).toInt())
            // Keyed by path, so picking a file that is already attached replaces its entry instead
            // of adding a second.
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
        // With no visible Flutter screen there is no context for a dialog, so the answer is null
        // right away.
        val picker = EngineGroupHolder.instance.visibleFilePicker()
            ?: return listener(Result.success(null))
        // Starts at the current time, so the dialog opens on today.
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
        // Cancelling, for example with back, also answers Flutter, with null.
        dialog.setOnCancelListener { listener(Result.success(null)) }
        dialog.show()
    }

    override fun openProfileList() {
        // The profile list and the PDF both open on the bottom-sheet stack, above the current
        // screen.
        bottomSheetBackstack().goTo(ProfileListKey())
    }

    override fun openPdfScreen(url: String) {
        bottomSheetBackstack().goTo(PdfScreenKey(url))
    }

    /**
     * True only when a file with that uri was attached and has now been removed.
     */
    override fun removeAttachedFile(id: String): Boolean = attachedFiles.remove(id) != null

    override fun removeAllAttachedFiles() {
        attachedFiles.clear()
    }

    /**
     * The stack's answer tells Flutter whether a screen was popped.
     */
    override fun navBack(): Boolean = backstack().goBack()

    /**
     * The engine's onDismiss runs first, while its screen is still visible and can be found; then
     * the stack jumps to its root.
     */
    override fun navClose() {
        EngineGroupHolder.instance.visibleFilePicker()?.engineData?.onDismiss?.invoke()
        backstack().jumpToRoot()
    }
}
