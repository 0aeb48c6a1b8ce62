/*
 * Chooses which examination screen to draw from the given LanvotoScreen value. Its button lambdas
 * write into the fragment's state, setting screenState to CLOSE to open the stop dialog or
 * connectionState to RESEARCH to advance, and any other screen value draws nothing.
 */
package monitoring.examination

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.base.DevicePermissionActivity.DialogType

@Composable
fun ExaminationScreenContent(
	screen: LanvotoScreen,
	viewModel: LanvotoFragment,
	showStopDialog: Boolean,
	isEnabled: State<Boolean>
) {

	when(screen) {
		LanvotoScreen.INSTRUCTION -> {
			LanvotoInstructionScreen(
				{ viewModel.screenState.value = DialogType.CLOSE }, //Open stop examination dialog
				viewModel.requireActivity()::onBackPressed,
				{ viewModel.connectionState.value = LanvotoScreen.RESEARCH }, //GoTo Research Screen
				isEnabled.value
			)
		}
		LanvotoScreen.RESEARCH -> {
			ResearchScaffold(
				{ viewModel.screenState.value = DialogType.CLOSE }, //Open stop examination dialog
				showStopDialog
			)
		}
		else -> { }
	}
}
