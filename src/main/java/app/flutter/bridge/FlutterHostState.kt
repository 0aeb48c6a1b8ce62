/*
 * Holds the objects the Flutter host shares: injected services, backstacks assigned after
 * construction, pending callbacks and the engine group. Property initializers run in declaration
 * order, so engineGroup and scope exist before init runs. Init then launches, on a main-dispatcher
 * scope, the job that pushes the active profile id to the engines.
 */
package app.flutter.bridge

import android.app.Application
import app.mapper.DoctorModelMapper
import app.mapper.ProfileResponseMapper
import app.navigation.BottomSheetBackstack
import app.profile.repository.PreferenceStore
import app.profile.repository.ProfileRepository
import auth.AuthStorage
import com.zhuinden.simplestack.Backstack
import endpoint.EndpointManager
import httperror.HttpErrorHandler
import repository.CommercialRepository
import repository.DataRepository
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

class FlutterHostState(
    val application: Application,
    val moshi: Moshi,
    val okHttpClient: OkHttpClient,
    val endpointManager: EndpointManager,
    val authDataSource: AuthStorage,
    httpErrorHandler: HttpErrorHandler,
    commercialRepository: CommercialRepository,
    val profileRepository: ProfileRepository,
    doctorListItemResponseToModelMapper: DoctorModelMapper,
    profileResponseToModelMapper: ProfileResponseMapper,
    val dataRepository: Lazy<DataRepository>,
    val profileActiveDataSource: PreferenceStore,
    val myHostFlutterApp: AppBridgeImpl
) {
    var isReady: Boolean = false
    /**
     * Reading backstack before it is assigned throws UninitializedPropertyAccessException;
     * PopBackstackHandler reads it through the engine group.
     */
    lateinit var backstack: Backstack
    lateinit var bottomSheetBackstack: BottomSheetBackstack
    var stringResolver: ((Int) -> String)? = null
    /** The sheet a Flutter questionnaire was opened from. */
    var tempBackstack: BottomSheetBackstack? = null
    lateinit var callbackWhenStoriesClose: (Result<Unit>) -> Unit
    var pendingResultCallback: ((Result<Unit>) -> Unit)? = null
    /**
     * EngineGroupHolder receives this before construction finishes, so fields declared after it,
     * such as scope, are still unset at that moment.
     */
    val engineGroup: EngineGroupHolder = EngineGroupHolder(application, this)
    /**
     * Dispatchers.Main makes the profile sync job, and the sends it triggers, run on the main
     * thread.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /** The engines, which also carry the router calls into Flutter. */
    val flutterRouter: EngineGroupHolder
        get() = engineGroup

    /**
     * The job suspends in collect, so launch returns at once and construction completes.
     */
    init {
        // Tells the Flutter engines the active profile now and whenever it changes.
        scope.launch { ActiveProfileSyncJob(this@FlutterHostState).run() }
    }
}
