/*
 * Hosts the lanvoto examination screen in a Compose view and drives it with two state flows.
 * connectionState selects the content that crossfades in, and screenState selects the dialog. The
 * permission and device callbacks inherited from DevicePermissionActivity write screenState.
 * Dialog buttons are built around this fragment and lead back into its methods, which close
 * dialogs, open settings or leave. Once userInfo becomes non-empty, the top back-stack entry is
 * swapped for the next step.
 */
package monitoring.examination

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.Crossfade
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.base.DevicePermissionActivity
import app.base.DevicePermissionActivity.DialogType
import app.state.UiState
import app.medical.DeviceType
import app.injection.AppComponentImpl
import app.garsalix.LanvotoMeasurementKey
import app.monitoring.MonitoringRepository
import app.lanvoto.LanvotoSheet
import com.zhuinden.simplestack.StateChange
import app.ui.collectLifecycleFlow
import app.ui.createComposeView
import kotlinx.coroutines.flow.MutableStateFlow
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothEnableDialog
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothPermissionDialog
import ru.lordavel.lanrovex.ui.theme.component.showCloseExaminationDialog
import ru.lordavel.lanrovex.ui.theme.component.showGpsEnableDialog
import ru.lordavel.lanrovex.ui.lanvoto.LanvotoService

/**
 * Screen for the lanvoto connection and examination steps. At most one dialog shows at a time,
 * picked by screenState, and NONE shows none.
 */
class LanvotoFragment : DevicePermissionActivity() {
	/**
	 * Written by onConnectionAction and by the permission and settings callbacks; the composition
	 * collects it to choose the dialog.
	 */
	internal val screenState = MutableStateFlow(DialogType.NONE)

	/**
	 * Starts at INSTRUCTION; it decides both the crossfaded content and what onConnectionAction
	 * does.
	 */
	internal val connectionState = MutableStateFlow(LanvotoScreen.INSTRUCTION)

	private lateinit var lanvotoDataSource: UiState

	private lateinit var monitoringRepository: MonitoringRepository

	/**
	 * Dependencies are fetched here because onCreate runs before onCreateView and onViewCreated,
	 * which both read the lateinit fields.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val component = App.instance.appComponent as AppComponentImpl
		lanvotoDataSource = component.uiStateProvider.get()
		monitoringRepository = component.monitoringRepositoryProvider.get()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = createComposeView(this, requireContext())
		view.setContent {
			val keyboardMode = lanvotoDataSource.isRefreshing.collectAsState()
			val connection by connectionState.collectAsState()
			val screen by screenState.collectAsState()

			// remember reads isDialogVisible only on the first composition, so later changes to it
			// do not reach showStopDialog.
			val isAdult = remember {
				lanvotoDataSource.isDialogVisible.value
			}

			// When connectionState changes, Crossfade animates to the new value, passed in as it.
			Crossfade(targetState = connection) {
				ExaminationScreenContent(
					screen = it,
					viewModel = this,
					showStopDialog = isAdult,
					isEnabled = keyboardMode,
				)
			}

			// else covers NONE and any other DialogType, which composes no dialog.
			when (screen) {
				DialogType.CLOSE -> showCloseExaminationDialog(
					onCloseClick = CloseScreen1(this),
					onCancelDialogClick = CloseAnyDialog(this)
				)

				DialogType.PERMISSIONS -> showBluetoothPermissionDialog(
					titleRes = lanvotoPermissionsMessage,
					onClickCancel = CloseScreen2(this),
					onClickSettings = GoToAppSettings(this)
				)

				DialogType.BT_ENABLE -> showBluetoothEnableDialog(
					onCancelClick = CloseScreen3(this),
					onSettingsClick = GoToBtSettings(this),
					device = DeviceType.LANVOTO
				)

				DialogType.GPS_ENABLE -> showGpsEnableDialog(
					onCancelClick = CloseScreen4(this),
					onSettingsClick = GoToGpsSettings(this),
					device = DeviceType.LANVOTO
				)

				else -> Unit
			}
		}
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// A non-empty userInfo replaces this device step, the top back-stack entry. It becomes the
		// sheet key when isDialogVisible is true, otherwise the measurement key.
		collectLifecycleFlow(flow = lanvotoDataSource.userInfo) {
			if (!it.isEmpty()) {
				val key = if (lanvotoDataSource.isDialogVisible.value) LanvotoSheet(0) else LanvotoMeasurementKey(0)
				val history = getBackstack().getHistory<Any>().toMutableList()
				// Only the last entry is replaced, so the earlier screens stay in the history and
				// back navigation still reaches them.
				history[history.lastIndex] = key
				getBackstack().setHistory(history, StateChange.REPLACE)
			}
		}
	}

	/**
	 * On INSTRUCTION the screen closes at once; on RESEARCH the user is asked first through the
	 * CLOSE dialog.
	 */
	fun onConnectionAction() {
		when (connectionState.value) {
			LanvotoScreen.INSTRUCTION -> closeScreen()

			LanvotoScreen.RESEARCH -> {
				screenState.value = DialogType.CLOSE
			}
		}
	}

	/**
	 * Stops the service, resets the repository and jumps to the back-stack root, which drops every
	 * screen above it.
	 */
	override fun onSettingsFailed() {
		LanvotoService.stop(requireContext().applicationContext)
		monitoringRepository.reset()
		getBackstack().jumpToRoot()
	}

	/**
	 * With every permission granted the flow moves on to ensureEnabled; any refusal shows the
	 * PERMISSIONS dialog instead.
	 */
	override fun onPermissionResult(allGranted: Boolean) {
		if (allGranted) {
			ensureEnabled()
		} else {
			screenState.value = DialogType.PERMISSIONS
		}
	}

	/**
	 * The service is stopped before the back stack is popped, using the application context.
	 */
	fun closeScreen() {
		LanvotoService.stop(requireContext().applicationContext)
		getBackstack().goBack()
	}

	fun closeAnyDialog() {
		screenState.value = DialogType.NONE
	}

	fun goToAppSettings() = openAppSettings()

	fun goToBtSettings() = openBluetoothSettings()

	fun goToGpsSettings() = openLocationSettings()

	/**
	 * Clears any dialog before a settings screen opens, so none is still set when the user
	 * returns.
	 */
	override fun prepareSettingsOpen() {
		screenState.value = DialogType.NONE
	}

	/**
	 * Starts LanvotoService with the application context, the same context that closeScreen and
	 * onSettingsFailed use to stop it.
	 */
	override fun onLocationReady() {
		LanvotoService.start(requireContext().applicationContext)
	}

	/**
	 * Shows the dialog that asks for Bluetooth to be turned on.
	 */
	override fun onBluetoothDisabled() {
		screenState.value = DialogType.BT_ENABLE
	}

	/**
	 * Shows the dialog that asks for location to be turned on.
	 */
	override fun onGpsDisabled() {
		screenState.value = DialogType.GPS_ENABLE
	}
}
