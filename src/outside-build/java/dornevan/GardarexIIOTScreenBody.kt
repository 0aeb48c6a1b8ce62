/*
 * Lays out a full-screen column on the chat theme's background. The column holds a message block
 * with the title and two action buttons, then a segmented bar, then the step content. It keeps no
 * state of its own, and every value and callback is passed in and handed down unchanged. The
 * pager, scope, step state, navigation callbacks, device selection callback and device list all go
 * to StageContent.
 */
package dornevan

import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.ChatTheme
import kotlinx.coroutines.CoroutineScope

@Composable
fun GardarexIIOTScreenBody(
    title: Int,
    onDeviceIdentifierBtnClick: () -> Unit,
    onSkipClick: () -> Unit,
    isSkipActive: Boolean,
    isDeviceIdentifierBtnActive: Boolean,
    stepTotal: Int,
    pager: b9.i_2,
    scope: CoroutineScope,
    stepState: GardarexState,
    prevStep: () -> Unit,
    nextStep: () -> Unit,
    retry: () -> Unit,
    onCancel: () -> Unit,
    selectDevice: (BluetoothDevice) -> Unit,
    devices: List<BluetoothDevice>
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ChatTheme.LocalChatColors.current.background).RippleClickModifier()
    ) {
        // title is a string resource id, resolved to text here before it reaches MessageBlock.
        MessageBlock(
            stringResource(title),
            deviceIdentifierBtnClick = onDeviceIdentifierBtnClick,
            skipClick = onSkipClick,
            isSkipActive = isSkipActive,
            isDeviceIdentifierBtnActive = isDeviceIdentifierBtnActive
        )
        // Only the step total reaches the bar, and the current step is not passed to it.
        SegmentedBar(stepTotal)
        StageContent(
            pager,
            scope,
            stepState,
            prevStep,
            nextStep,
            retry,
            onCancel,
            selectDevice,
            devices
        )
    }
}
