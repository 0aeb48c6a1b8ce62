/*
 * Compose entry for the Gardarex screen, handing the current GardarexState and found devices to
 * GardarexIIOTScreen along with its user-action callbacks.
 */
package dornevan

import android.bluetooth.BluetoothDevice
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

/**
 * Passes every argument unchanged to GardarexIIOTScreen and adds no state or behaviour of its
 * own.
 */
@Composable
internal fun GardarexScreenLambda(
	modifier: Modifier,
	viewModel: ScreenViewModel,
	coroutineScope: CoroutineScope,
	state: GardarexState,
	onBack: () -> Unit,
	onSettings: () -> Unit,
	onRetry: () -> Unit,
	onFinish: () -> Unit,
	onDeviceSelected: (BluetoothDevice) -> Unit,
	devices: List<BluetoothDevice>,
) {
	// Named arguments keep the four same-typed () -> Unit handlers from being swapped if parameter
	// order changes.
	GardarexIIOTScreen(
		modifier = modifier,
		viewModel = viewModel,
		coroutineScope = coroutineScope,
		state = state,
		onBack = onBack,
		onSettings = onSettings,
		onRetry = onRetry,
		onFinish = onFinish,
		onDeviceSelected = onDeviceSelected,
		devices = devices,
	)
}
