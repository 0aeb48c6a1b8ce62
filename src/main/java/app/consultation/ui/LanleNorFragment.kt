package app.consultation.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import appointment.AppointmentDialogFragment
import app.injection.AppComponent
import app.session.BottomSheetBackstack
import app.sheet.bottomSheetBackstack
import app.sheet.canGoBack
import app.ui.ChatViewState
import app.state.createComposeView
import app.ui.base.BaseDutyFragment
import app.ui.base.PickFilesContract
import app.ui.dialog.ChatDialog
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.App

class LanleNorFragment : BaseDutyFragment(0) {

	/**
	 * Lazy because requireContext throws until the fragment is attached.
	 */
	private val bottomSheetBackstack: BottomSheetBackstack by lazy { requireContext().bottomSheetBackstack }

	/**
	 * The factory lambda runs on the first access of viewModel, so viewModelFactory must be set in
	 * onCreate before that. Reading the lateinit earlier throws.
	 */
	private val viewModel: LanleNorViewModel by viewModels { viewModelFactory }

	lateinit var viewModelFactory: ViewModelProvider.Factory

	/**
	 * Registered in a property initializer because the result launcher must be registered before
	 * the fragment reaches CREATED.
	 */
	private val filesPicker = registerForActivityResult(PickFilesContract()) { uris: Array<Uri> ->
		val viewModel = viewModel
		// Runs in viewModelScope, so adding files is tied to the view model rather than to the
		// view.
		viewModel.viewModelScope.launch { FilesPickedContinuation(viewModel, uris)() }
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		viewModelFactory = (App.instance.appComponent as AppComponent).viewModelFactory()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val view = createComposeView(requireContext())
		// Read once per view creation; later changes to the backstack do not update it.
		val canGoBack = bottomSheetBackstack.canGoBack()
		// The cast throws if key is not a LanleNorKey.
		val specialization = (key as LanleNorKey).specialization.name.orEmpty()
		view.setContent {
			// These are the initial values used until the LiveData emits: Content and an empty
			// description.
			val viewState by viewModel.state.observeAsState(ChatViewState.Content)
			val description by viewModel.description.observeAsState("")
			val files by viewModel.selectedFiles.collectAsState()
			val previewFile by viewModel.previewFile.collectAsState()
			val communicationMethod by viewModel.communicationMethod.observeAsState()
			val isCallAvailable by viewModel.isCallAvailable.observeAsState()
			val isVideoAvailable by viewModel.isVideoAvailable.observeAsState()
			val isOversizeDialogVisible by viewModel.isOversizeDialogVisible.collectAsState()
			val isAlreadyCreatedDialogVisible by viewModel.isAlreadyCreatedDialogVisible.collectAsState()

			LanleNorScreen(
				canGoBack,
				{ bottomSheetBackstack.pop() },
				{ bottomSheetBackstack.close() },
				viewState,
				specialization,
				description,
				{ viewModel.onDescriptionChanged(it) },
				files,
				previewFile,
				{ filesPicker.launch(Unit) },
				{ viewModel.onFileClick(it) },
				{ viewModel.onFileRemoved(it) },
				communicationMethod,
				{ viewModel.onCommunicationMethodSelected(it) },
				isCallAvailable ?: false,
				{ viewModel.onCallOptionClick() },
				isVideoAvailable ?: false,
				{ viewModel.onVideoOptionClick() },
				{ viewModel.onCreateConsultationClick() },
			)

			if (isOversizeDialogVisible) {
				// remember keeps one dismiss lambda across recompositions. Both dismissing and the
				// dialog button clear the flag.
				val onDismiss = remember<() -> Unit> { { viewModel.isOversizeDialogVisible.value = false } }
				ChatDialog(onDismiss, true) {
					FilesOversizeDialogContent { viewModel.isOversizeDialogVisible.value = false }
				}
			}

			if (isAlreadyCreatedDialogVisible) {
				val onDismiss = remember<() -> Unit> { { viewModel.isAlreadyCreatedDialogVisible.value = false } }
				ChatDialog(onDismiss, true) {
					AlreadyCreatedConsultationDialogContent(onDismiss)
				}
			}
		}
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Observing with viewLifecycleOwner removes the observer when the view is destroyed. Each
		// emission shows a new dialog.
		viewModel.consultationEvents.observe(viewLifecycleOwner) { (doctorSpecialization, patientName) ->
			val dialog = AppointmentDialogFragment()
			val bundle = Bundle()
			bundle.putString("ARG_DOCTOR_SPECIALIZATION", doctorSpecialization)
			bundle.putString("ARG_PATIENT_NAME", patientName)
			dialog.arguments = bundle
			// Shown on the activity's fragment manager, so the dialog is not a child of this
			// fragment.
			dialog.show(requireActivity().supportFragmentManager, "b")
		}

		// Called on every onViewCreated, so setup runs again each time the view is recreated.
		viewModel.setup(key as LanleNorKey, lifecycleScope, bottomSheetBackstack)
	}
}
