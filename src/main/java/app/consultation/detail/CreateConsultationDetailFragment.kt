/*
 * Builds a Compose screen for setting up a consultation with the doctor and time carried in the
 * screen key, and routes every UI callback to one of two view models. onCreate must run first,
 * because it sets the factory that both view models need. getViewModel then picks the commercial
 * or the state model by BuildConfig.IS_COMMERCIAL. onCreateView turns view-model LiveData and
 * flows into Compose state and shows up to four dialogs by flag. onViewCreated attaches observers
 * for booking and file-opening events and only then calls init, while picked files return through
 * dialogLauncher into addUris.
 */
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
import ru.lordavel.lanrovex.BuildConfig
import ru.lordavel.lanrovex.R
import app.base.BaseDutyFragment
import app.files.GetFilesContract as PickFilesContract
import app.navigation.fragments.AnalyticsConstants
import specialization.SpecializationService
import app.booking.DoctorBookingDialog
import app.model4.Doctor
import app.dialogs.actionSheet as AppDialog
import app.ui.ChatViewState
import app.ui.collectLifecycleFlow
import app.ui.createComposeView
import app.log.Logger2
import app.chat2.BackstackService
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import ru.lordavel.lanrovex.ui.createconsultationdetail.CommercialCreateConsultationDetailViewModel

class CreateConsultationDetailFragment : BaseDutyFragment(0) {

    /**
     * Set in onCreate; reading either view model before that throws, because both factoryProducers
     * read this field.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Lazy because requireContext only works once the fragment is attached; the first read happens
     * in onCreateView.
     */
    private val routerLazy = lazy { AnalyticsConstants.getBottomSheetBackstack(requireContext()) }
    /**
     * Looked up from the backstack on first use; handleFileChange emits into its events.
     */
    private val resultsLazy =
        lazy { backstack.lookupService<SpecializationService>(SpecializationService::class.java.name) }
    /**
     * Same lookup, for BackstackService; handleFileChange also signals it.
     */
    private val eventsLazy =
        lazy { backstack.lookupService<BackstackService>(BackstackService::class.java.name) }

    /**
     * Scoped to this fragment through ownerProducer, so it lives as long as the fragment and not
     * the activity.
     */
    private val primaryViewModel: CommercialCreateConsultationDetailViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { viewModelFactory }
    )

    private val secondaryViewModel: StateCreateConsultationDetailViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { viewModelFactory }
    )

    /**
     * Day, month and two-digit year separated by dots, in the default locale; the time format
     * below is 24-hour, so 9:05 PM reads 21:05.
     */
    val dialogDateFormat = SimpleDateFormat("dd.MM.yy", Locale.getDefault())
    val dialogTimeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /** The view model the dialogs of this screen act on. */
    @get:JvmName("actions")
    val viewModel: CommercialConsultationDetailActions
        get() = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any getViewModel call; the first one is in onCreateView.
        viewModelFactory = App.instance.component.viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(requireContext())
        // Read once per view creation, so it does not follow later backstack changes while this
        // view lives.
        val hasMultipleEntries = AnalyticsConstants.hasMultipleEntries(routerLazy.value)
        val key = getKey<CreateConsultationDetailKey>()
        // unixTime is treated as seconds and scaled to the milliseconds Date expects, e.g. 1_700
        // becomes 1_700_000 ms.
        val dateSelected = Date(key.unixTime * 1000)
        val doctor = key.doctor
        view.setContent {
            // Each value here is Compose state, so a new emission recomposes the screen; LiveData
            // values stay null until their first emission, and StateFlows start from their current
            // value.
            val uiState = getViewModel().getUiEvents().observeAsState()
            val comment = getViewModel().getComment().observeAsState()
            val files = getViewModel().getFiles().observeAsState()
            val selectedFile = getViewModel().getSelectedFile().observeAsState()
            val communicationMethod = getViewModel().getCommunicationMethod().observeAsState()
            val agreements = getViewModel().getItems().collectAsState()
            val promoCodeState = getViewModel().getPromoCodeState().observeAsState()
            val paymentOptions = getViewModel().getPaymentOptions().observeAsState()
            val bonusIds = getViewModel().getBonusIds().observeAsState()
            val isOversizeDialogVisible = getViewModel().getCanProceed().collectAsState()
            val isAdultDialogVisible = getViewModel().getShowAdultDialog().collectAsState()
            val isMinorDialogVisible = getViewModel().getShowMinorDialog().collectAsState()
            // Local Compose state: kept across recompositions but back to false whenever the view
            // is rebuilt.
            val isDateDialogVisible = remember { mutableStateOf(false) }

            // Defaults cover the time before each LiveData emits: Initial state, an empty comment
            // and lists, and an empty promo code. No bonus id (or a zero one) means free.
            val priceHistory = bonusIds.value ?: emptyList()
            // The argument built from priceHistory is true when the list is empty or starts with 0
            // or less: [] gives true, [-5, 10] gives true, [150] gives false. The whole list is
            // also passed as the last argument. Both SetTrueAction callbacks hold the same flag,
            // so either one opens the date dialog below.
            ConsultationDetailScreen(
                hasMultipleEntries,
                uiState.value ?: ChatViewState.Initial,
                doctor,
                dateSelected,
                comment.value ?: "",
                DescriptionTextChangeReference(getViewModel()),
                files.value ?: emptyList(),
                selectedFile.value,
                remember { ShowDialogAction(this) },
                FileClickReference(getViewModel()),
                DeleteFileReference(getViewModel()),
                BackPressReference(requireActivity()),
                JumpToRootReference(routerLazy.value),
                remember { SetTrueAction(isDateDialogVisible) },
                communicationMethod.value,
                CommunicationMethodClickFunction(getViewModel()),
                agreements.value,
                AgreementCheckedFunction(getViewModel()),
                AgreementClickReference(getViewModel()),
                (priceHistory.firstOrNull() ?: 0L) <= 0L,
                promoCodeState.value ?: PromoCodeInputData(),
                PromoCodeInputReference(getViewModel()),
                PromoCodeApplyReference(getViewModel()),
                paymentOptions.value ?: emptyList(),
                PaymentOptionClickReference(getViewModel()),
                remember { SetTrueAction(isDateDialogVisible) },
                priceHistory
            )

            // The four flags are checked independently, so more than one dialog can be on screen
            // at once; the date dialog hides by resetting its own local flag, and the other three
            // follow flows from the view model.
            if (isDateDialogVisible.value) {
                AppDialog(remember { ResetFlagAction(isDateDialogVisible) }, true) {
                    AppointmentDialogContent(this@CreateConsultationDetailFragment, dateSelected, isDateDialogVisible)(this)
                }
            }
            // Shown while getCanProceed holds true; dismissing runs OkayClickAction for this
            // fragment.
            if (isOversizeDialogVisible.value) {
                AppDialog(remember { OkayClickAction(this) }, true) {
                    OversizeDialog(this@CreateConsultationDetailFragment)(this)
                }
            }
            if (isAdultDialogVisible.value) {
                AppDialog(remember { AdultsDialogCancelAction(this) }, true) {
                    DialogContent(this@CreateConsultationDetailFragment)
                }
            }
            if (isMinorDialogVisible.value) {
                AppDialog(remember { ClearMinorErrorAction(this) }, true) {
                    ChildrenDialogContent(this@CreateConsultationDetailFragment)
                }
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so the observer goes away with the view; each emitted
        // doctor and time opens a booking dialog.
        getViewModel().getPriceChanges().observe(viewLifecycleOwner, ::handleFileChange)
        // Each event must be a Pair of a File and a mime-type String; any other shape fails the
        // casts below with ClassCastException.
        collectLifecycleFlow(getViewModel().getEvents()) { event ->
            val (file, mimeType) = event as Pair<*, *>
            val ctx = requireContext()
            // The authority must match a FileProvider that the app declares, and the file must lie
            // under its configured paths, or getUriForFile throws IllegalArgumentException.
            val path = FileProvider.getUriForFile(ctx, BuildConfig.APPLICATION_ID + ".file_provider", file as java.io.File)
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                // Lets the viewing app read the content URI; assigning flags replaces any that
                // were set earlier.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                setDataAndType(path, mimeType as String)
            }
            try {
                ctx.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger2.error(e)
                Toast.makeText(
                    ctx,
                    R.string.app_not_found_to_open_file,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Runs after both observers are attached; the type for getKey is inferred from the first
        // parameter of init.
        getViewModel().init(
            getKey(),
            backstack,
            routerLazy.value
        )
    }

    // Opens the booking dialog and notifies both services.
    private fun handleFileChange(value: Pair<Doctor, Long>) {
        val (doctor, time) = value
        // Shown on the activity's fragment manager with the tag "a"; the results of both tryEmit
        // calls below are not checked.
        DoctorBookingDialog.Factory.newInstance(doctor, time).show(requireActivity().supportFragmentManager, "a")
        resultsLazy.value.events.tryEmit(Unit)
        eventsLazy.value.events.tryEmit(Unit)
    }

    /**
     * Registered in a property initializer, during construction, as registerForActivityResult
     * requires before the fragment is created; the picked URIs go to addUris.
     */
    val dialogLauncher = registerForActivityResult(PickFilesContract()) { array ->
        getViewModel().addUris(array)
    }

    fun getViewModel(): CommercialConsultationDetailActions {
        // Both view models are lazy delegates, so only the one this branch returns is ever
        // constructed.
        return if (BuildConfig.IS_COMMERCIAL) primaryViewModel else secondaryViewModel
    }
}
