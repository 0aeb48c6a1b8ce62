package app.consultation.detail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import ds.BaseDutyFragment
import ds.PickFilesContract
import app.navigation.fragments.AnalyticsConstants
import app.injection.AppComponent2
import app.flutter.bridge.AppConstants
import specialization.SpecializationService
import app.booking.DoctorBookingDialog
import app.model4.Doctor
import app.dialogs.AppDialog
import app.ui.UiState
import app.ui.collectLifecycleFlow
import app.ui.createComposeView
import app.log.Logger
import app.chat2.BackstackService
import app.ble.backstack

class CreateConsultationDetailFragment : BaseDutyFragment(0) {

    /**
     * Assigned in onCreate. The viewModels delegates read it only on first access, which must come
     * after onCreate.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Lazy because requireContext throws until the fragment is attached.
     */
    private val routerLazy = lazy { AnalyticsConstants.getBottomSheetBackstack(requireContext()) }
    /**
     * Resolved from the backstack on first use, which is when the booking dialog opens.
     */
    private val resultsLazy =
        lazy { backstack.lookupService<SpecializationService>(SpecializationService::class.java.name) }
    private val eventsLazy =
        lazy { backstack.lookupService<BackstackService>(BackstackService::class.java.name) }

    /**
     * Both delegates are lazy, so only the one returned by getViewModel is ever created.
     */
    private val primaryViewModel: CommercialConsultationDetailViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { viewModelFactory }
    )

    private val secondaryViewModel: CreateConsultationDetailViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { viewModelFactory }
    )

    val dateFormat = SimpleDateFormat("dd.MM.yy", Locale.getDefault())
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = (App.instance.applicationComponent as AppComponent2).viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(requireContext())
        val hasMultipleEntries = AnalyticsConstants.hasMultipleEntries(routerLazy.value)
        val key = getKey() as FvcResults
        // unixTime is in seconds and Date takes milliseconds, so 90 becomes 90_000.
        val dateSelected = Date(key.unixTime * 1000)
        val doctor = key.doctor
        view.setContent {
            val uiState = getViewModel().uiState.observeAsState()
            val comment = getViewModel().comment.observeAsState()
            val files = getViewModel().files.observeAsState()
            val selectedFile = getViewModel().selectedFile.observeAsState()
            val consultationInfo = getViewModel().consultationInfo.observeAsState()
            val agreements = getViewModel().agreements.collectAsState()
            val promoCodeEnabled = getViewModel().promoCodeEnabled.observeAsState()
            val promoCodeState = getViewModel().promoCodeState.observeAsState()
            val paymentOptions = getViewModel().paymentOptions.observeAsState()
            val infoItems = getViewModel().infoItems.observeAsState()
            val isSuccessDialogVisible = getViewModel().isSuccessDialogVisible.collectAsState()
            val isErrorDialogVisible = getViewModel().isErrorDialogVisible.collectAsState()
            val isExitDialogVisible = getViewModel().isExitDialogVisible.collectAsState()
            // remember keeps this flag across recompositions but not across configuration changes.
            val isDateDialogVisible = remember { mutableStateOf(false) }

            // Defaults cover the time before each LiveData emits: Initial state, an empty comment
            // and lists, promo code enabled, and PromoCodeState(0).
            consultationDetailScreen(
                hasMultipleEntries,
                uiState.value ?: UiState.Initial,
                doctor,
                dateSelected,
                comment.value ?: "",
                CommentChangeReference(getViewModel()),
                files.value ?: emptyList(),
                selectedFile.value,
                remember { AddFileAction(this) },
                FileClickReference(getViewModel()),
                DeleteFileReference(getViewModel()),
                BackPressReference(requireActivity()),
                JumpToRootReference(routerLazy.value),
                remember { SetTrueAction(isDateDialogVisible) },
                consultationInfo.value,
                ConsultationInfoChangeReference(getViewModel()),
                agreements.value,
                AgreementChangeReference(getViewModel()),
                AgreementClickReference(getViewModel()),
                promoCodeEnabled.value ?: true,
                promoCodeState.value ?: PromoCodeState(0),
                PromoCodeInputReference(getViewModel()),
                PromoCodeApplyReference(getViewModel()),
                paymentOptions.value ?: emptyList(),
                PaymentOptionClickReference(getViewModel()),
                OpenLinkReference(requireActivity()),
                infoItems.value ?: emptyList()
            )

            // Each flag is checked separately, so more than one dialog can be visible at once.
            if (isExitDialogVisible.value) {
                AppDialog(remember { ExitDialogDismiss(this) }, true) {
                    ExitDialogContent(this@CreateConsultationDetailFragment)
                }
            }
            if (isDateDialogVisible.value) {
                AppDialog(remember { DateDialogDismiss(isDateDialogVisible) }, true) {
                    DateDialogContent(this@CreateConsultationDetailFragment, dateSelected, isDateDialogVisible)
                }
            }
            if (isSuccessDialogVisible.value) {
                AppDialog(remember { SuccessDialogDismiss(this) }, true) {
                    SuccessDialogContent(this@CreateConsultationDetailFragment)
                }
            }
            if (isErrorDialogVisible.value) {
                AppDialog(remember { ErrorDialogDismiss(this) }, true) {
                    ErrorDialogContent(this@CreateConsultationDetailFragment)
                }
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        getViewModel().showBookingDialog.observe(viewLifecycleOwner, ::handleFileChange)
        collectLifecycleFlow(getViewModel().isLoading) {
            if (it) {
                bottomSheet.show()
            } else bottomSheet.dismiss()
        }
        collectLifecycleFlow(getViewModel().openFileEvent) { pair ->
            val (file, mimeType) = pair
            val ctx = requireContext()
            // The authority must match a FileProvider declared in the manifest. getUriForFile
            // throws IllegalArgumentException for files outside its configured paths.
            val path = FileProvider.getUriForFile(ctx, "com.example.clinic" + ".file_provider", file)
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                // Without this flag the viewer app cannot read the content URI.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                setDataAndType(path, mimeType)
            }
            // If no installed app handles the MIME type, the error is logged and a toast is shown
            // instead of crashing.
            try {
                ctx.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.error(e)
                Toast.makeText(
                    ctx,
                    R.string.app_not_found_to_open_file,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // This runs on every view creation, so the view model is initialized again with the same
        // key when the view is recreated.
        getViewModel().initialize(
            getKey() as FvcResults,
            backstack,
            routerLazy.value
        )
    }

    // Opens the booking dialog and notifies both services.
    private fun handleFileChange(value: Pair<Doctor, Long>) {
        val (doctor, time) = value
        DoctorBookingDialog.newInstance(doctor, time).show(requireActivity().supportFragmentManager, "a")
        // tryEmit does not suspend, and its result is ignored.
        resultsLazy.value.events.tryEmit(Unit)
        eventsLazy.value.events.tryEmit(Unit)
    }

    /**
     * Registered as a property initializer so registration happens before the fragment is created,
     * as the result API requires.
     */
    val filePicker = registerForActivityResult(PickFilesContract()) { array ->
        getViewModel().addUris(array)
    }

    /**
     * IS_COMMERCIAL picks which view model backs the whole screen.
     */
    fun getViewModel(): CommercialConsultationDetailActions {
        return if (AppConstants.IS_COMMERCIAL) primaryViewModel else secondaryViewModel
    }
}
