/*
 * Answers method-channel calls from Flutter. It reads the active profile and returns it as a JSON
 * string, creates a consultation from the call arguments under a timeout, and increments a
 * counter. Several navigation calls are sent back over the same channel with the backstack size as
 * a string. The channel, backstack and consultationCreatedCallback properties are lateinit, so
 * callers must assign them before the calls that read them arrive. Coroutine work runs in uiScope
 * on the main dispatcher, and fetchJob and createJob hold the latest profile read and consultation
 * creation, so a repeat call cancels the earlier one. Unknown method names are answered with
 * notImplemented.
 */
package app.di.factory

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.flutter.bridge.AppBridgeImpl
import app.flutter.bridge.AppConstants
import app.flutter.bridge.TimeoutConstants
import app.mapper.DoctorModelMapper
import app.mapper.ProfileResponseMapper
import app.model4.Profile
import app.profile.repository.ProfileRepository
import auth.AuthStorage
import com.squareup.moshi.Moshi
import endpoint.EndpointManager
import httperror.HttpErrorHandler
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.CommercialRepository
import ru.lordavel.lanrovex.data.network.consultation.CommercialCreateConsultationRequest
import ru.lordavel.lanrovex.data.network.profile.ProfileResponse
import ru.lordavel.lanrovex.data.network.profile.ProfileResponseJsonAdapter

class AppMethodCallHandler(
    private val application: Application,
    private val moshi: Moshi,
    endpointManager: EndpointManager,
    authDataSource: AuthStorage,
    private val httpErrorHandler: HttpErrorHandler,

    private val commercialRepository: CommercialRepository,
    private val profileRepository: ProfileRepository,
    doctorListItemResponseToModelMapper: DoctorModelMapper,
    private val profileResponseToModelMapper: ProfileResponseMapper,
    private val myHostApiTemplate: AppBridgeImpl
) : MethodChannel.MethodCallHandler {

    /**
     * Reading this or the other lateinit properties before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channel: MethodChannel
    /**
     * Only its size is read: three entries are sent as the string "3".
     */
    lateinit var backstack: List<String>
    /**
     * Receives the requested consultation time after the repository call succeeds, before the
     * success reply is sent.
     */
    lateinit var consultationCreatedCallback: (Long) -> Unit
    var primaryEngine: FlutterEngine ?= null
    var cachedEngine: FlutterEngine ?= null
    var backgroundEngine: FlutterEngine ?= null
    val uiScope = CoroutineScope(Dispatchers.Main)
    /**
     * Starts with no value, so the first navBack treats it as 0 and stores 1.
     */
    private val navCounter = MutableLiveData<Long>()
    /**
     * Holds the coroutine of the latest getActiveProfile call, so the next call can cancel it.
     */
    private var fetchJob: Job? = null
    /**
     * Holds the coroutine of the latest createConsultation call; its children cancel it to end the
     * whole race.
     */
    private var createJob: Job? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        when(call.method) {

            METHOD_CALL_ON_SHOW_DATE_PICKER -> {
                // No reply is sent for this call.
            }

            METHOD_CALL_GET_ACTIVE_PROFILE -> {

                // A cancelled earlier read lands in the catch below, because CancellationException
                // is an Exception, and its result is answered with an error.
                fetchJob?.cancel()
                fetchJob = uiScope.launch {

                    try {
                        // Takes only the first emission of the profile flow, read on IO, and then
                        // resumes on Main to reply.
                        val profile: Profile? = withContext(Dispatchers.IO) {
                            profileRepository.activeProfile().first()
                        }
                        // With no active profile the reply is success(null); otherwise the profile
                        // is mapped by toResponse and serialized with Moshi.
                        result.success(profile?.let { toResponse(it) }?.let { ProfileResponseJsonAdapter(moshi).toJson(it) })
                    } catch (e: Exception) {
                        result.error("Exception",e.message, null)
                    }
                }
            }

            "openGardarexMeasurement" -> {

                val depth = backstack.size
                channel.invokeMethod(
                    "openGardarexMeasurement",
                    "${depth}"
                )

            }

            METHOD_CALL_OPEN_PROFILE_LIST -> {

                val depth = backstack.size
                channel.invokeMethod(
                    METHOD_CALL_OPEN_PROFILE_LIST,
                    "${depth}"
                )

            }

            "openPdfScreen" -> {

                val depth = backstack.size
                channel.invokeMethod(
                    "openPdfScreen",
                    "${depth}"
                )

            }


            METHOD_CALL_CREATE_CONSULTATION -> {

                // Cancelling the previous job also cancels its abort and fetch children.
                createJob?.cancel()
                createJob = uiScope.launch {
                    // Races the request: after TimeoutConstants.timeoutMillis it replies TIMEOUT
                    // and cancels createJob, which also cancels fetch.
                    val abort = async {
                        delay(TimeoutConstants.timeoutMillis)
                        result.error("TIMEOUT", null, null)
                        createJob?.cancel()
                    }

                    // Needs an active profile, and the !! assertions below need every argument to
                    // be present; otherwise the call is answered with an error.
                    try {
                        // With no active profile, !! throws NullPointerException, and the generic
                        // catch below answers it.
                        val profile: Profile = profileRepository.activeProfile().first()!!

                        // The target is null when tracing is on or when main is true or null. Only
                        // a profile whose main is false passes its profileId; for example,
                        // main=false with tracing off sends that profile's id.
                        val forProfileId: Long? = when{
                            AppConstants.tracingEnabled || profile.main != false -> null
                            else -> profile.profileId
                        }
                        // create consultation with selected file/profileId
                        val fileUriList: List<String> = call.argument<List<String>>("fileUriList")!!
                        val fileUris: List<Uri> = fileUriList.map { Uri.parse(it) }

                        val description: String = call.argument<String>("description")!!
                        // Read as Number because the channel codec may deliver Int or Long
                        // depending on the value's size; toInt and toLong normalize it.
                        val communicationMethod: Int = call.argument<Number>("communicationMethod")!!.toInt()
                        val time: Long = call.argument<Number>("time")!!.toLong()
                        val doctorId: String = call.argument<String>("doctorId")!!

                        val request = CommercialCreateConsultationRequest(
                            time = time,
                            description = description,
                            doctorId = doctorId,
                            communicationMethod = communicationMethod,
                            targetPatientId = forProfileId,
                            fileUriList = fileUris,
                        )

                        // Runs concurrently with abort, and whichever finishes first cancels
                        // createJob, so the other one is cancelled.
                        val fetch = async {
                            try {
                                commercialRepository.createConsultation(request)

                                // The callback runs before the reply, so an exception it throws is
                                // caught below and answered as an error instead of success.
                                consultationCreatedCallback(time)
                                result.success(true)
                                // Cancels abort through the parent job, so no TIMEOUT reply
                                // follows the success.
                                createJob?.cancel()
                            } catch (e:Exception){
                                // Also passes the failure to httpErrorHandler before replying with
                                // the message.
                                httpErrorHandler.handle(e)
                                result.error("Exception",e.message, null)
                                createJob?.cancel()
                            }
                        }
                        // This normally ends by the cancellation of createJob, not by both
                        // children completing.
                        awaitAll(abort, fetch)
                    } catch (e: CancellationException) {
                        // Rethrown so that cancellation by either child or by a newer call is not
                        // reported as an error.
                        throw e
                    } catch (e: Exception) {
                        // Stops the timer so that no TIMEOUT reply follows this error reply.
                        abort.cancel()
                        result.error("Exception", e.message, null)
                    }
                }

            }

            "navBack" -> {

                // For example, no value gives 1, and the next navBack gives 2.
                navCounter.value = (navCounter.value ?: 0)+1
                result.success(null)

            }

            "navClose" -> {
                val depth = backstack.size
                channel.invokeMethod(
                    "navClose", "${depth}"
                )

            }

            else ->{

                // The same reply goes to every method name not listed above.
                result.notImplemented()

            }

        }

    }

    companion object {
        private const val METHOD_CALL_ON_SHOW_DATE_PICKER = "showDatePickerDialog"
        private const val METHOD_CALL_GET_ACTIVE_PROFILE = "getActiveProfile"
        private const val METHOD_CALL_OPEN_PROFILE_LIST = "openProfileList"
        private const val METHOD_CALL_CREATE_CONSULTATION = "createConsultation"
    }


    /**
     * The profile in the server's shape, as the Flutter side reads it. The passport and birth
     * certificate stay out: the Flutter screens load them with the profile form.
     */
    private fun toResponse(profile: Profile) = ProfileResponse(
        id = profile.id,
        lastName = profile.lastName,
        middleName = profile.middleName,
        firstName = profile.firstName,
        birthDate = profile.birthDate,
        sex = profile.sex,
        email = profile.email,
        avatarUrl = profile.avatarUrl,
        isSaved = profile.isSaved,
        isMain = profile.isMain,
        fileToken = profile.fileToken,
        systemToken = profile.systemToken,
        phoneNumber = profile.phoneNumber,
        phoneNumberConfirmed = profile.phoneNumberConfirmed,
        snils = profile.snils,
        isDeleted = profile.isDeleted,
        regionId = profile.regionId,
        esiaUserId = profile.esiaUserId,
        userId = profile.userId,
        parentId = profile.parentId,
        parentName = profile.parentName,
        parentAvatarUrl = profile.parentAvatarUrl,
        user = profile.user,
        unfilledFields = profile.unfilledFields,
        isConnectedToTmk = profile.isConnectedToTmk,
        isConnectedToDismonitoring = profile.isConnectedToDismonitoring
    )
}
