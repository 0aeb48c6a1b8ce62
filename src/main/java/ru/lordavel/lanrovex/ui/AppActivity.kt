/*
 * Hosts the app's main screens with Simple-Stack: a main backstack installed by Navigator and a
 * separate bottom-sheet backstack registered as a global service. onCreate builds the first
 * history from the login state and any incoming call, then wires back handling, flow collectors
 * and first-launch work. Back presses go to the bottom sheet first and only then to the main
 * stack. Lifecycle and result callbacks are forwarded to every Flutter fragment found through the
 * keys of both stacks. Deep links and notification extras push screens onto the bottom sheet, and
 * pendingDeepLink in the companion carries a route to Flutter between handleDeepLink and
 * onNewIntent.
 */
package ru.lordavel.lanrovex.ui

import app.call.ui.ClinicDetailRouter
import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.prescription.ui.PrescriptionScreenKey
import httperror.HttpErrorHandler
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.GlobalServices
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.SimpleStateChanger
import com.zhuinden.simplestack.navigator.Navigator
import com.zhuinden.simplestackextensions.navigatorktx.backstack
import com.zhuinden.simplestackextensions.services.DefaultServiceProvider
import com.zhuinden.simplestackextensions.servicesktx.add
import repository.DataRepository
import ui.prescriptionanalysis.PrescriptionAnalysisScreenKey
import er.AppBinding
import app.navigation.BottomSheetBackstack
import app.navigation.fragments.AnalyticsConstants
import app.navigation.fragments.FlutterScreenKey
import app.navigation.fragments.PlaceholderKey
import app.navigation.fragments.StackTransitionPolicy
import httperror2.ErrorDialogFragment as HttpErrorDialogFragment
import app.flutter.bridge.AppConstants
import app.handlers.NavigationCallback
import app.flutter.bridge.FlutterBridge
import app.flutter.bridge.NoOpUnitHandler
import app.flutter.bridge.OpenRatingScreenHandler
import analytics2.AnalyticsEvent
import analytics2.AnalyticsEventHelper
import io.flutter.embedding.android.FlutterFragment
import analytics.AnalyticsEvent as AmplitudeEvent
import analytics.AmplitudeEventHelper
import `is`.DoctorDetailKey
import protocol.ProtocolKey
import javax.inject.Inject
import auth.AuthStorage
import app.sockets.SocketLogsCollector
import app.sockets.SocketLogsToggleListener
import app.sockets.WindowInsetsDispatcher
import kotlinx.coroutines.launch
import repository.PreferencesHolder
import event.UnauthorizedEventDataSource
import app.error.dialog.ErrorDialogFragment
import app.ecg.result.EcgResult
import app.ecg.result.FlowHolder
import app.ui.base.BackPressedHandler
import com.zhuinden.simplestackextensions.fragments.DefaultFragmentKey
import ru.taltevik.core.data.network.CallInfoPayload
import ru.taltevik.janus.ui.VideoRoomKey
import ru.norteno.callkit.GtmCallKit
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import app.socket.WebSocketClient
import app.monitoring.questionnaire.MonitoringOverviewKey
import app.log.Logger2
import app.chat2.BackstackService
import app.chat2.ChatScreenKey
import endpoint.change.EndpointChangeKey
import app.state2.FlowHolder as FeedbackFlowHolder
import app.state2.FeedbackScreenKey
import app.onboarding.OnBoardingKey
import app.provider2.UpdateKey

class AppActivity : AppCompatActivity(), ClinicDetailRouter {

    @Inject
    lateinit var authDataSource: AuthStorage

    @Inject
    lateinit var webSocketClient: WebSocketClient

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var unauthorizedEventDataSource: UnauthorizedEventDataSource

    @Inject
    lateinit var preferencesStorage: PreferencesHolder

    @Inject
    lateinit var httpErrorHandler: HttpErrorHandler

    @Inject
    lateinit var analyticsEventHelper: AnalyticsEventHelper

    @Inject
    lateinit var amplitudeEventHelper: AmplitudeEventHelper

    @Inject
    lateinit var mainDialogController: FlowHolder

    lateinit var binding: AppBinding

    /**
     * Resolved on first use rather than when the activity is constructed.
     */
    val bottomSheetBackstack: Backstack by lazy {
        AnalyticsConstants.getBottomSheetBackstack(this)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity is started; the grant result is ignored.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { _ ->
        }

    /**
     * Passes the call to every Flutter fragment whose key is in the bottom-sheet
     * backstack or in the navigator backstack.
     */
    fun notifyFlutterFragments(
        action: (FlutterFragment) -> Unit,
    ) {
        // Bottom-sheet keys come first, so those fragments get the call before the main stack's.
        val allKeys = bottomSheetBackstack.getHistory<DefaultFragmentKey>() + backstack.getHistory<DefaultFragmentKey>()

        // Fragments are looked up by each key's toString(), so only fragments added under that tag
        // are reached; keys whose fragment is not currently attached are dropped by mapNotNull.
        allKeys
            .filter { it is FlutterScreenKey }
            .map { it.toString() }
            .mapNotNull { tag ->
                supportFragmentManager.findFragmentByTag(tag) as? FlutterFragment
            }
            .forEach(action)
    }

    /**
     * Opens the Flutter rating screen when the repository reports at least one pending result;
     * without an access token it does nothing, and any exception is logged instead of rethrown, so
     * the lifecycle coroutine keeps running.
     */
    private suspend fun showRatingIfNeeded() {
        try {
            if (!authDataSource.hasAccessToken()) {
                return
            }
            val ratingData = dataRepository.getRatingData()
            if (ratingData.data.result.isNotEmpty()) {
                FlutterBridge.instance.navigationApi.openRating(OpenRatingScreenHandler, NoOpUnitHandler)
            }
        } catch (e: Exception) {
            Logger2.error(e)
        }
    }

    /** Lets an incoming call screen appear over the lock screen and wake the device. */
    fun showOverLockScreen(activity: Activity) {
        // API 27 and above use the activity methods and ask the keyguard to dismiss; older
        // versions use window flags, and only that branch also keeps the screen on.
        if (Build.VERSION.SDK_INT >= 27) {
            activity.setShowWhenLocked(true)
            activity.setTurnScreenOn(true)
            val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(activity, null)
        } else {
            activity.window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            )
        }
    }

    /**
     * Two intent shapes can carry a call: CallKit data or a CallInfoPayload extra. Both wake the
     * screen before building the key. If the CallKit path throws, the error is logged and the
     * extra is still checked; if that second parse throws, null is returned.
     */
    fun getCallFragmentFromIntent(): VideoRoomKey? {
        if (GtmCallKit.CallKitUtils.parseCallData(intent) != null) {
            showOverLockScreen(this)
            try {
                return VideoRoomKey.Factory.fromIntent(intent)
            } catch (e: Exception) {
                Logger2.error(e)
            }
        }
        if (IntentCompat.getParcelableExtra(intent, "CALL_INFO_EXTRA", CallInfoPayload::class.java) != null) {
            showOverLockScreen(this)
            return try {
                VideoRoomKey.Factory.fromIntent(intent)
            } catch (e: Exception) {
                Logger2.error(e)
                null
            }
        }
        return null
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Flutter fragments need these results forwarded because the activity, not the fragment,
        // receives them.
        notifyFlutterFragments { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the created views use it.
        setTheme(R.style.Theme_App)

        super.onCreate(savedInstanceState)

        // A launcher start into a task that already has this activity at its root finishes the
        // duplicate, so the existing task is shown instead. This return skips injection, which is
        // why onStart and onDestroy check whether webSocketClient is initialized.
        if (
            !isTaskRoot &&
            intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            intent.action != null &&
            intent.action == Intent.ACTION_MAIN
        ) {
            finish()
            return
        }

        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Injection must run before anything reads authDataSource or the other injected fields
        // below.
        App.instance.appComponent.inject(this)

        binding = AppBinding.inflate(layoutInflater)

        setContentView(binding.root)

        binding.viewRoot.setOnApplyWindowInsetsListener(WindowInsetsDispatcher())

        val fragmentStateChanger = StackTransitionPolicy(supportFragmentManager, binding.viewRoot.id)

        // Parsing the call here also turns on lock-screen display when the intent carries a call.
        val callKey = getCallFragmentFromIntent()

        // Without a token the call key is ignored and only EndpointChangeKey or UpdateKey is
        // shown. With a token and a call the history is [UpdateKey, call], so leaving the call
        // goes back to UpdateKey.
        val initialKeys: List<Any> = when {
            !authDataSource.hasAccessToken() ->
                if (AppConstants.ENDPOINT_CHANGE_ENABLED) {
                    History.of(EndpointChangeKey())
                } else {
                    History.of(UpdateKey())
                }

            callKey != null -> History.of(UpdateKey(), callKey)

            else -> History.of(UpdateKey())
        }

        // The bottom-sheet stack starts at PlaceholderKey, which the back handler below treats as
        // "no sheet open".
        val globalServices = GlobalServices.builder()
            .add(
                BottomSheetBackstack().apply {
                    setScopedServices(DefaultServiceProvider())
                    setup(History.of(PlaceholderKey()))
                },
                "BOTTOM_SHEET_BACKSTACK",
            )
            .add(FeedbackFlowHolder())
            .add(BackstackService())
            .build()

        Navigator.configure()
            .setStateChanger(
                // Logs and tracks each screen change, then hands it to the fragment state changer.
                SimpleStateChanger(NavigationCallback(0, this, fragmentStateChanger)),
            )
            .setScopedServices(DefaultServiceProvider())
            .setGlobalServices(globalServices)
            .install(this, binding.viewRoot, initialKeys)

        // Runs after Navigator.install, so the main backstack already exists when the bottom sheet
        // is set up.
        binding.viewAppBottomSheet.initialize()

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Order matters: an open sheet's fragment handles back first, then the sheet pops.
                // If goBack returns false because the sheet is at its root, handling falls through
                // to the main stack: its top fragment, then Navigator, then finish when Navigator
                // has nothing to pop.
                override fun handleOnBackPressed() {
                    val topBottomSheetKey = bottomSheetBackstack.top<DefaultFragmentKey>()

                    if (topBottomSheetKey !is PlaceholderKey) {
                        val bottomSheetFragment =
                            supportFragmentManager.findFragmentByTag(topBottomSheetKey.toString())
                        if (bottomSheetFragment is BackPressedHandler) {
                            bottomSheetFragment.onBackPressed()
                            return
                        }
                        if (bottomSheetBackstack.goBack()) {
                            return
                        }
                    }

                    val topKey = backstack.top<DefaultFragmentKey>()

                    val fragment = supportFragmentManager.findFragmentByTag(topKey.toString())
                    if (fragment is BackPressedHandler) {
                        fragment.onBackPressed()
                        return
                    }

                    if (!Navigator.onBackPressed(this@AppActivity)) {
                        finish()
                    }
                }
            },
        )

        // While started, an unauthorized event resets the main history to onboarding and collapses
        // the bottom sheet to its root.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                unauthorizedEventDataSource.events
                    .collect {
                        backstack.replaceHistory(History.of(OnBoardingKey()))

                        bottomSheetBackstack.jumpToRoot()
                    }
            }
        }

        // Both error flows share the tag "b", so only one error dialog is shown at a time, and
        // errors that arrive while it is open are dropped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                httpErrorHandler.errorIdFlow
                    .collect { errorId ->
                        val fm = supportFragmentManager

                        if (fm.findFragmentByTag("b") == null) {
                            HttpErrorDialogFragment()
                                .apply {
                                    arguments = Bundle().apply {
                                        putString("ARG_ID", errorId)
                                    }
                                }
                                .show(supportFragmentManager, "b")
                        }
                    }
            }
        }

        // Same pattern as above, but with a text message and a different dialog class.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                httpErrorHandler.errorTextFlow
                    .collect { errorText ->
                        val fm = supportFragmentManager

                        if (fm.findFragmentByTag("b") == null) {
                            ErrorDialogFragment()
                                .apply {
                                    arguments = Bundle().apply {
                                        putString("ERROR_TEXT", errorText)
                                    }
                                }
                                .show(supportFragmentManager, "b")
                        }
                    }
            }
        }

        // Debug socket log viewer, wired only when the flag is on; the collector runs in
        // lifecycleScope until the activity is destroyed.
        if (AppConstants.IS_SOCKET_LOGS_ENABLED) {
            binding.showSocketLogsBtn.visibility = View.VISIBLE
            binding.showSocketLogsBtn.setOnClickListener(SocketLogsToggleListener(this))
            binding.socketLogs.movementMethod = ScrollingMovementMethod()
            lifecycleScope.launch { SocketLogsCollector(this@AppActivity).collect() }
        }

        // Only on first creation, not when the activity is recreated, so start analytics, the deep
        // link and the permission prompt are not repeated.
        if (savedInstanceState == null) {
            analyticsEventHelper.track(AnalyticsEvent.APP_START)
            amplitudeEventHelper.logEvent(AmplitudeEvent.OPEN_APP)
            handleDeepLink(intent.data)

            // Entries for features newer than the running API level become empty strings, and the
            // loop below skips them.
            val permissions = arrayOf(
                if (Build.VERSION.SDK_INT >= 33) Manifest.permission.POST_NOTIFICATIONS else "",
                Manifest.permission.BIND_TELECOM_CONNECTION_SERVICE,
                if (Build.VERSION.SDK_INT >= 28) Manifest.permission.FOREGROUND_SERVICE else "",
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE,
                if (Build.VERSION.SDK_INT >= 34) Manifest.permission.FOREGROUND_SERVICE_PHONE_CALL else "",
                if (Build.VERSION.SDK_INT >= 26) Manifest.permission.MANAGE_OWN_CALLS else "",
            )

            val missingPermissions = mutableListOf<String>()
            for (permission in permissions) {
                if (permission.isNotEmpty()) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions.add(permission)
                    }
                }
            }

            // Adds notification permission only if the loop has not already added it, so it is not
            // requested twice.
            if (
                Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Manifest.permission.POST_NOTIFICATIONS !in missingPermissions) {
                    missingPermissions.add(Manifest.permission.POST_NOTIFICATIONS)
                }
            }

            if (missingPermissions.isNotEmpty()) {
                // Posted so the request is launched after onCreate returns rather than during it.
                mainHandler.post { permissionLauncher.launch(missingPermissions.toTypedArray()) }
            }
        }

        // Runs each time the activity reaches STARTED, so the rating check repeats on every return
        // to the foreground.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                if (AppConstants.FEATURE_RATING) {
                    showRatingIfNeeded()
                }
            }
        }

        // The root is made visible only after navigation and the bottom sheet are set up.
        binding.viewRoot.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because the early finish in onCreate can leave the client uninjected.
        if (::webSocketClient.isInitialized) {
            webSocketClient.disconnect()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        notifyFlutterFragments { it.onNewIntent(intent) }

        // The new intent must replace the old one before parsing, because
        // getCallFragmentFromIntent reads the activity's intent.
        setIntent(intent)

        val callKey = getCallFragmentFromIntent()

        // A call takes priority: the sheet collapses to its placeholder, the call goes onto the
        // main stack, and extras and deep links in this intent are skipped.
        if (callKey != null) {
            bottomSheetBackstack.jumpToRoot()

            backstack.goTo(callKey)
            return
        }

        // ECG failures are shown by publishing to the dialog controller's state flow instead of by
        // navigation.
        applyIntentExtras(this.intent, bottomSheetBackstack) { dialogToShow ->
            mainDialogController.stateFlow.value = dialogToShow
        }

        handleDeepLink(intent.data)

        // Unlike onCreate, which only stores the route, here it is pushed to Flutter right away
        // and cleared so it is not pushed twice.
        pendingDeepLink?.let {
            FlutterBridge.instance.navigationApi.pushRoute(it)
            pendingDeepLink = null
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        notifyFlutterFragments { it.onPostResume() }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        notifyFlutterFragments { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    override fun onStart() {
        super.onStart()
        if (::webSocketClient.isInitialized) {
            // isClosing is reset before connecting, so a stop started earlier does not block this
            // connection.
            webSocketClient.isClosing = false
            webSocketClient.connect()
        }
        // Set on start and cleared on stop, so the app reference points to this activity only
        // while it is visible.
        App.instance.currentActivity = this
    }

    override fun onStop() {
        super.onStop()
        App.instance.currentActivity = null
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        notifyFlutterFragments { it.onTrimMemory(level) }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        notifyFlutterFragments { it.onUserLeaveHint() }
    }

    /**
     * Needs a token and a non-null uri. A non-blank doctor parameter opens the doctor card in the
     * bottom sheet. Every link also becomes a Flutter route: path /x with query a=1 gives
     * "/x?a=1&isRoot=true&uniq=<millis>", and with no query "/x?isRoot=true&uniq=<millis>". The
     * timestamp keeps each route string distinct.
     */
    fun handleDeepLink(uri: Uri?) {
        if (!authDataSource.hasAccessToken()) {
            return
        }

        if (uri == null) {
            return
        }

        val uriDoctor = uri.getQueryParameter("doctor")
        if (uriDoctor.isNullOrBlank().not()) {
            bottomSheetBackstack.goTo(
                DoctorDetailKey(null, uri.getQueryParameter("doctor"), null, null),
            )
        }

        val rootParams = "isRoot=true&uniq=" + System.currentTimeMillis()
        pendingDeepLink = uri.path + if (uri.query != null) "?" + uri.query + "&" + rootParams else "?$rootParams"
    }

    companion object {
        /**
         * Written by handleDeepLink and consumed by onNewIntent; since it lives in the companion,
         * it outlives any single activity instance.
         */
        var pendingDeepLink: String? = null

        /**
         * Nothing happens if the bottom sheet already holds a monitoring screen. Both ECG strings
         * present means a failure dialog and no navigation. Otherwise the first non-null id in the
         * order below decides which keys are appended to the sheet's history.
         */
        fun applyIntentExtras(
            intent: Intent?,
            bottomSheetBackstack: Backstack,
            showDialog: (EcgResult) -> Unit,
        ) {
            if (AnalyticsConstants.containsInstanceOf(bottomSheetBackstack, MonitoringOverviewKey::class)) {
                return
            }
            val ecgTitle = intent?.getStringExtra("EcgTitleKey")
            val ecgSubtitle = intent?.getStringExtra("EcgSubtitleKey")
            if (ecgTitle != null && ecgSubtitle != null) {
                showDialog(EcgResult.Failure(ecgTitle, ecgSubtitle))
                return
            }

            // toLongOrNull turns a non-numeric id into null, so that branch is skipped and the
            // next extra is tried.
            val consultationId = intent?.getStringExtra("consIdKey")?.toLongOrNull()
            val consultationInWorkId = intent?.getStringExtra("consInWorkIdKey")?.toLongOrNull()
            val monitoringId = intent?.getStringExtra("MonitoringIdKey")
            val monitoringTaskId = intent?.getStringExtra("MonitoringTaskIdKey")
            val protocolConsultationId = intent?.getStringExtra("consIdProtocolKey")?.toLongOrNull()
            val feedbackConsultationId =
                intent?.getStringExtra("EXTRA_FEEDBACK_CONSULTATION_ID_KEY")?.toLongOrNull()
            val medicineReferralId = intent?.getStringExtra("EXTRA_MEDICINE_REFERRAL_ID_KEY")
            val analysisReferralId = intent?.getStringExtra("EXTRA_ANALYSIS_REFERRAL_ID_KEY")

            val allList: List<Any> = when {
                consultationId != null ->
                    listOf(ChatScreenKey(consultationId))

                consultationInWorkId != null ->
                    listOf(ChatScreenKey(consultationInWorkId))

                monitoringId != null ->
                    listOf(MonitoringOverviewKey(monitoringId, monitoringTaskId))

                protocolConsultationId != null ->
                    listOf(ProtocolKey(protocolConsultationId, null))

                // Pushes two keys so the protocol sits under the feedback screen;
                // consIdProtocolKey "42" alone would push only ProtocolKey(42).
                feedbackConsultationId != null ->
                    listOf(
                        ProtocolKey(feedbackConsultationId, null),
                        FeedbackScreenKey(feedbackConsultationId),
                    )

                medicineReferralId != null ->
                    listOf(PrescriptionScreenKey(medicineReferralId))

                analysisReferralId != null ->
                    listOf(PrescriptionAnalysisScreenKey(analysisReferralId))

                else -> emptyList()
            }
            // New keys are appended on top of the current sheet history. distinct() keeps the
            // first of any equal keys, so an already-open screen is not stacked twice; with no
            // matching extra, the history is only deduplicated.
            val newHistory = History.builderFrom(bottomSheetBackstack.getHistory<Any>())
                .addAll(allList)
                .build<Any>()
            bottomSheetBackstack.replaceHistory(newHistory.distinct())
        }

        fun createIntent(context: Context): Intent {
            return Intent(context, AppActivity::class.java)
        }
    }
}
