/*
 * Hosts a Flutter screen for booking a doctor and connects its host API requests to native
 * dialogs, a date picker, a file picker and the bottom-sheet backstack. The doctor comes from the
 * latest AppointmentDateFlutterKey in the bottom-sheet history. onCreate opens the
 * create-appointment route, onViewCreated registers dialog callbacks and handlers and sends the
 * doctor, and onDestroy clears the doctor and returns the engine to its root route.
 */
package app.di3

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import io.flutter.embedding.engine.FlutterEngine

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.launch

import app.chat2.BackstackService
import app.booking.DoctorBookingDialog
import app.navigation.fragments.getBottomSheetBackstack
import app.chat2.BackstackService as EventsService
import app.files.GetFilesContract
import app.flutterhost.FlutterHostFragment
import app.injection.AppComponent2
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.data.network.doctor.DoctorResponseJsonAdapter
import app.mapper.DoctorModelMapper

/**
 * Фрагмент для заполнения данных, необходимых для создания записи на прием к врачу.
 */
class AppointmentDateFragment : FlutterHostFragment() {

    /**
     * Read by the viewModels factoryProducer on the first access to viewModel, so onCreate and
     * createFlutterEngine both assign it before that access; otherwise lateinit throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val viewModel: AppointmentViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { viewModelFactory },
    )

    private val bottomSheetBackstack by lazy {
        getBottomSheetBackstack(requireContext())
    }

    /**
     * Takes the most recent matching key. The history must hold one, because findLast yields null
     * otherwise and the non-null cast throws.
     */
    private val appointmentKey: AppointmentDateFlutterKey by lazy {
        bottomSheetBackstack.getHistory<Any>().findLast { it is AppointmentDateFlutterKey } as AppointmentDateFlutterKey
    }

    /**
     * EventsService is an alias of BackstackService, so this and routerService look up the same
     * service name.
     */
    private val backstackService: EventsService by lazy {
        backstack.lookupService(EventsService::class.java.name) as EventsService
    }

    private val routerService: BackstackService by lazy {
        backstack.lookupService(BackstackService::class.java.name) as BackstackService
    }

    /**
     * Registered while the fragment is being constructed, as result launchers require; picked
     * files are handed to AddUrisContinuation inside viewModelScope.
     */
    private val getFilesLauncher = registerForActivityResult(GetFilesContract()) { array ->
        viewModel.viewModelScope.launch { AddUrisContinuation(viewModel, array).invokeSuspend() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = (App.instance.appComponent as AppComponent2).viewModelFactory()

        // The doctor id goes as a string, and the doctor goes as JSON made by mapping it to a
        // response model and serializing it with the view model's Moshi.
        val routerApi = viewModel.myFlutterApp.flutterRouter.filesData.routerApi()
        val doctorId = appointmentKey.doctor.id.toString()
        val doctorJson = DoctorResponseJsonAdapter(viewModel.moshi)
            .toJson(DoctorModelMapper.toDoctorResponse(appointmentKey.doctor))
        routerApi.openDoctorAppointmentCreate(doctorId, doctorJson) { }
    }

    override fun onDestroy() {
        viewModel.hostApi.flutterApi.updateDoctor(null) { }
        // Uri.Builder with path "/" yields "/". The engine belongs to the view model's app object
        // rather than to this fragment, so it is sent back to its root route here.
        val route = Uri.Builder().path("/").build().toString()
        viewModel.myFlutterApp.flutterRouter.filesData.engine.navigationChannel.pushRoute(route)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.selectionChannel.observe(viewLifecycleOwner) { (doctor, date) ->
            val dialog = DoctorBookingDialog.Factory.newInstance(doctor, date * 1000)
            dialog.show(requireActivity().supportFragmentManager, "a")
            backstackService.events.tryEmit(Unit)
            routerService.events.tryEmit(Unit)
        }

        viewModel.fileSizeExceededShow = {
            OversizeDialogFragment().show(requireActivity().supportFragmentManager, "a")
        }

        viewModel.showForChildDialog = {
            ChildAppointmentDialogFragment().show(requireActivity().supportFragmentManager, "a")
        }

        viewModel.showForAdultDialog = {
            AdultAppointmentDialogFragment(
                OpenProfileListAction(this)
            ).show(requireActivity().supportFragmentManager, "a")
        }

        viewModel.showCreateApprove = { date, callback ->
            AppointmentDateDialogFragment(callback, Date(date * 1000)).show(requireActivity().supportFragmentManager, "a")
        }

        viewModel.showDateTimePicker = { date, selectedDates, result ->

            val calendar = Calendar.getInstance()
            if (date != null) calendar.time = date
            val datePickerDialog = SlotDatePickerDialog()
            datePickerDialog.initialize(
                NavigationStateListener(
                    calendar,
                    result,
                ),
                calendar
            )
            if (selectedDates != null) datePickerDialog.setSelectableDays(selectedDates.toTypedArray())
            datePickerDialog.onCancelListener = DismissCancelListener(result as (Any?) -> Unit)
            datePickerDialog.show(parentFragmentManager, "DatePickerDialog")
        }

        val key = appointmentKey
        backstack
        val sheetBackstack = bottomSheetBackstack
        val hostApi = viewModel.hostApi
        // Each Flutter request is bound to a handler object that gets only the view model, the
        // key, the sheet backstack or the file launcher, as that request needs.
        hostApi.bottomSheetBackstack = sheetBackstack
        hostApi.onBackClick = StepBackAction(sheetBackstack)
        hostApi.onCloseScreen = FinishFlowAction(sheetBackstack)
        hostApi.onAddFiles = ResultLauncherCallback(getFilesLauncher, viewModel)
        hostApi.onRequestDate = DatePickerRequest(viewModel)
        hostApi.onRemoveFile = RemovePathFromListAction(viewModel)
        hostApi.onResetFiles = ClearListAction(viewModel)
        val doctor = key.doctor
        hostApi.onDoctorInfo = ValueProvider(doctor)
        hostApi.onSaveAppointment = SubmitSelectionAction(viewModel, key, sheetBackstack)
        hostApi.onApproveAppointment = CreateApproveInvoker(viewModel)
        hostApi.onUpdateChild = ShowChildDialogAction(viewModel)
        hostApi.onUpdateAppointmentType = ShowAdultDialogAction(viewModel)

        val flutterApi = hostApi.flutterApi
        val doctorJson = DoctorResponseJsonAdapter(viewModel.moshi)
            .toJson(DoctorModelMapper.toDoctorResponse(doctor))
        // Sent on every view creation, so a recreated view hands the doctor to Flutter again;
        // onDestroy sends null.
        flutterApi.updateDoctor(doctorJson) { }
    }

    override fun createFlutterEngine(context: Context): FlutterEngine {
        // The engine is reused from the view model instead of being created, so the factory has to
        // be set first.
        viewModelFactory = (App.instance.appComponent as AppComponent2).viewModelFactory()

        return viewModel.myFlutterApp.flutterRouter.filesData.engine
    }
}
