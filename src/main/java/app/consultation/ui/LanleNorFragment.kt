/*
 * Hosts the consultation creation form as a Compose view inside a bottom-sheet backstack. It wires
 * view-model state into CreateConsultationScreen and that screen's callbacks into action objects
 * built around the fragment. The file picker result and the form's actions run as continuations on
 * the view model's scope, and each consultation event it observes opens an appointment dialog.
 * onViewCreated stores the navigation key and backstack on the view model, and the continuations
 * later read them from there.
 */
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
import androidx.lifecycle.viewModelScope
import appointment.AppointmentDialogFragment
import app.base.BaseDutyFragment
import app.dialogs.actionSheet as ChatDialog
import app.files.GetFilesContract as PickFilesContract
import app.navigation.BottomSheetBackstack
import app.navigation.fragments.getBottomSheetBackstack
import app.navigation.fragments.hasMultipleEntries
import app.ui.ChatViewState
import app.ui.createComposeView
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.App

class LanleNorFragment : BaseDutyFragment(0) {

	val bottomSheetBackstack: BottomSheetBackstack by lazy { requireContext().getBottomSheetBackstack() }

	val viewModel: LanleNorViewModel by viewModels { viewModelFactory }

	/**
	 * Assigned in onCreate, and the viewModels delegate reads it only when viewModel is first
	 * accessed, so that access must not happen before onCreate.
	 */
	lateinit var viewModelFactory: ViewModelProvider.Factory

	/**
	 * Registered at construction, because the activity result API requires registration before the
	 * fragment is created. The picked URIs are handed to FilesPickedContinuation on the view
	 * model's scope.
	 */
	private val filesPicker = registerForActivityResult(PickFilesContract()) { uris: Array<Uri> ->
		val viewModel = viewModel
		viewModel.viewModelScope.launch { FilesPickedContinuation(viewModel, uris)() }
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		viewModelFactory = App.instance.component.viewModelFactory()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val view = createComposeView(requireContext())
		// Read once when the view is created, so the back option does not follow later backstack
		// changes.
		val canGoBack = bottomSheetBackstack.hasMultipleEntries()
		// The cast throws if key is not a LanleNorKey.
		val specialization = getKey<LanleNorKey>().dutySpecialization.name.orEmpty()
		view.setContent {
			// These are the initial values used until the LiveData emits: Initial and an empty
			// description.
			val viewState by viewModel.loadingState.observeAsState(ChatViewState.Initial)
			val description by viewModel.searchQuery.observeAsState("")
			val files by viewModel.selectedFiles.collectAsState()
			val selectedFile by viewModel.selectedFile.collectAsState()
			val communicationMethod by viewModel.communicationMethod.observeAsState()
			val isPrivacyAccepted by viewModel.isPrivacyAccepted.observeAsState()
			val isAttachmentsEnabled by viewModel.isAttachmentsEnabled.observeAsState()
			val isOversizeDialogVisible by viewModel.isOversizeDialogVisible.collectAsState()
			val isAlreadyCreatedDialogVisible by viewModel.isAlreadyCreatedDialogVisible.collectAsState()

			// Nullable LiveData states fall back to Initial or false, and each action object is
			// remembered so that recomposition reuses the same instance.
			CreateConsultationScreen(
				canGoBack,
				{ bottomSheetBackstack.pop() },
				{ bottomSheetBackstack.close() },
				viewState ?: ChatViewState.Initial,
				specialization,
				description.orEmpty(),
				remember { SetSearchQueryAction(this) },
				files,
				selectedFile,
				{ filesPicker.launch(true) },
				remember { SetSelectedFileAction(this) },
				remember { RemoveFileAction(this) },
				communicationMethod,
				remember { SetCommunicationMethodAction(this) },
				isPrivacyAccepted ?: false,
				remember { SetPrivacyAcceptedAction(this) },
				isAttachmentsEnabled ?: false,
				remember { SetAttachmentsEnabledAction(this) },
				remember { CreateConsultationAction(this) },
			)

			if (isOversizeDialogVisible) {
				val onDismiss = remember { DismissOversizeDialogAction(this) }
				ChatDialog(onDismiss, true) {
					OversizeDialogContent(this@LanleNorFragment)(this)
				}
			}

			if (isAlreadyCreatedDialogVisible) {
				val onDismiss = remember { DismissPendingDialogAction(this) }
				ChatDialog(onDismiss, true) {
					AlreadyCreatedDialogContent(onDismiss)(this)
				}
			}
		}
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// The pair is destructured into specialization and patient name and passed as string
		// arguments to a new AppointmentDialogFragment, so a fresh dialog is shown for each
		// emission.
		viewModel.consultationEvents.observe(viewLifecycleOwner) { (doctorSpecialization, patientName) ->
			val dialog = AppointmentDialogFragment()
			val bundle = Bundle()
			bundle.putString("ARG_DOCTOR_SPECIALIZATION", doctorSpecialization)
			bundle.putString("ARG_PATIENT_NAME", patientName)
			dialog.arguments = bundle
			dialog.show(requireActivity().supportFragmentManager, "b")
		}

		// Set on every onViewCreated, before any action reads them.
		viewModel.key = getKey()
		// CreateConsultationContinuation closes this backstack after a consultation is created.
		viewModel.backstack = bottomSheetBackstack
	}
}
