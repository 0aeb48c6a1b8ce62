/*
 * Builds the Compose UI for a recording examination screen: a themed entry point, a tappable
 * animated circle, status icon and text, upload dialogs, a main action button, a readings panel, a
 * chart canvas and a minutes:seconds formatter. Most pieces read the same KtgTimerData, and its
 * state (Ready, Recording or Finished) picks icons, texts, colours, button actions and whether the
 * animation plays. Taps on the circle and button are not handled here but passed up through the
 * callback parameters. Upload progress comes in through UploadKtgAudioState and is shown as a
 * crossfading alert.
 */
package app.examination

import android.graphics.Typeface
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import androidx.compose.foundation.layout.fillMaxSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerData
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerState
import app.theme.ChatTheme
import app.theme.LocalAppColors
import ktg.KtgData
import ktg.KtgDialogsType
import ktg.UploadKtgAudioState
import ktg.repeatUploadAlert
import ktg.stopRecordAlert
import ktg.loadingAlert
import ktg.successAlert
import app.ui.ChatViewState
import ui.theme.ThemedContainer

/**
 * Entry point of the screen: it holds no state and applies ChatTheme, so everything below it,
 * including LocalAppColors reads, runs inside that theme.
 */
@Composable
fun ExaminationScreen(
    onCloseScreen: () -> Unit,
    onCloseClick: () -> Unit,
    onStartRecord: () -> Unit,
    onGoForward: () -> Unit,
    onStopRecord: () -> Unit,
    onFinishRecord: () -> Unit,
    onBabyPump: () -> Unit,
    ktgData: KtgData,
    ktgTimerData: KtgTimerData,
    uploadAudioFileState: UploadKtgAudioState,
    onSendAudioFile: () -> Unit,
    ktgDialogsState: KtgDialogsType,
    onChangeKtgDialogState: (KtgDialogsType) -> Unit,
    patientName: String,
    weeks: Int,
) = ChatTheme {
    ThemedContainer {
        // ExaminationContent is built from every parameter unchanged and the result is invoked at
        // once, inside ThemedContainer.
        ExaminationContent(
            onCloseScreen = onCloseScreen,
            onCloseClick = onCloseClick,
            onStartRecord = onStartRecord,
            onGoForward = onGoForward,
            onStopRecord = onStopRecord,
            onFinishRecord = onFinishRecord,
            onBabyPump = onBabyPump,
            ktgData = ktgData,
            ktgTimerData = ktgTimerData,
            uploadAudioFileState = uploadAudioFileState,
            onSendAudioFile = onSendAudioFile,
            ktgDialogsState = ktgDialogsState,
            onChangeKtgDialogState = onChangeKtgDialogState,
            patientName = patientName,
            weeks = weeks,
        )()
    }
}

/**
 * Draws a square tappable circle whose Lottie fill colour follows the timer state and briefly
 * flashes on an accepted tap. Taps count only while recording, and each accepted tap calls
 * onBabyPump once.
 */
@Composable
fun PumpingCircle(
    scope: CoroutineScope,
    onBabyPump: () -> Unit,
    ktgTimerData: KtgTimerData,
) {
    // последнее нажатие (мс)
    val lastPump = remember { mutableStateOf(0L) }
    // The composition loads asynchronously, so composition.value can be null on the first frames
    // and LottieAnimation draws nothing until it arrives.
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.ktg_examination_animation))
    // True for one second after an accepted tap; it drives the flash colour, not the recorder.
    val recording = remember { mutableStateOf(false) }
    val colors = LocalAppColors.current
    val timerState = ktgTimerData.state

    val circleColor = if (timerState == KtgTimerState.Finished) {
        colors.circleFinished
    } else {
        colors.circleDefault
    }
    // Two animations are chained: this one eases between the finished and default colours, and the
    // next one eases from that towards the tap colour, so a tap during a state change still blends
    // smoothly.
    val animatedCircleColor by animateColorAsState(
        circleColor,
        tween(durationMillis = 500, easing = FastOutSlowInEasing),
    )

    val background by animateColorAsState(
        if (recording.value) {
            colors.circlePumped
        } else {
            animatedCircleColor
        },
        tween(durationMillis = 500, easing = FastOutSlowInEasing),
    )
    // Recolours every layer matching the "**" / "Fill 1" key path with the current animated
    // colour, and is re-evaluated as background changes frame by frame.
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(LottieProperty.COLOR, background.toArgb(), "**", "Fill 1"),
    )
    val interactionSource = remember { MutableInteractionSource() }

    // The state is read when the tap happens, not when the lambda was created. Because lastPump
    // starts at 0, the first tap always passes the window check. Example: last accepted tap at
    // 10000 ms, tap at 13000 gives 3000, which is in 1..5000, so it is ignored; a tap at 16000
    // gives 6000 and is accepted.
    val onClick = {
        if (ktgTimerData.state is KtgTimerState.Recording) {
            val now = System.currentTimeMillis()
            // повторное нажатие в течение 5 секунд игнорируется
            if (now - lastPump.value !in 1..5000) {
                onBabyPump()
                lastPump.value = System.currentTimeMillis()
                // The flash runs in the caller's scope, so its one-second reset depends on that
                // scope staying active; a second flash cannot overlap because taps inside five
                // seconds are rejected.
                scope.launch {
                    recording.value = true
                    delay(1000)
                    recording.value = false
                }
            }
        }
    }

    // indication = null removes the ripple, so the colour flash is the only visual feedback to a
    // tap.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        val isRecording = timerState is KtgTimerState.Recording
        // The animation loops for as long as the state is Recording and pauses on its current
        // frame in Ready or Finished.
        LottieAnimation(
            composition = composition.value,
            modifier = Modifier.fillMaxSize(),
            isPlaying = isRecording,
            iterations = Int.MAX_VALUE,
            dynamicProperties = dynamicProperties,
        )
    }
}

/**
 * Shows an icon and caption for the current timer state, with the accent colours used only once
 * recording has finished.
 */
@Composable
@Suppress("detekt:CyclomaticComplexMethod")
fun TimerStatus(
    ktgTimerData: KtgTimerData,
) {
    val timerState = ktgTimerData.state
    val isFinished = timerState is KtgTimerState.Finished
    val colors = LocalAppColors.current
    val iconColor = if (isFinished) {
        colors.iconFinished
    } else {
        colors.iconDefault
    }
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Neither when has an else branch, so both compile only while Ready, Recording and
        // Finished cover every timer state.
        Image(
            painter = painterResource(
                when (timerState) {
                    is KtgTimerState.Ready ->
                        R.drawable.ic_ktg_pause

                    is KtgTimerState.Recording ->
                        R.drawable.ic_ktg_hand

                    is KtgTimerState.Finished ->
                        R.drawable.ic_ktg_success
                },
            ),
            contentDescription = null,
            colorFilter = ColorFilter.tint(iconColor),
        )
        Spacer(modifier = Modifier.height(16.dp))
        val textColor = if (isFinished) {
            colors.textAccent
        } else {
            colors.textSecondary
        }
        Text(
            text = stringResource(
                when (timerState) {
                    is KtgTimerState.Ready -> {
                        R.string.ktg_on_pause
                    }

                    is KtgTimerState.Recording -> {
                        R.string.ktg_fetal_movement
                    }

                    is KtgTimerState.Finished -> {
                        R.string.ktg_on_success
                    }
                },
            ),
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Shows nothing unless state.showDialog is set; otherwise Crossfade animates between the loading,
 * retry and success alerts whenever viewState changes.
 */
@Composable
@Suppress("detekt:CyclomaticComplexMethod")
fun StateContent(
    state: UploadKtgAudioState,
    onSendAudioFile: () -> Unit,
    onClickContinue: () -> Unit,
) {
    if (state.showDialog) {
        Crossfade(targetState = state.viewState) { viewState ->
            when (viewState) {
                ChatViewState.Loading -> {
                    // The loading alert receives the raw progress value from the upload state
                    // unchanged.
                    loadingAlert(state.progress)
                }

                ChatViewState.Error -> {
                    // Retrying reuses onSendAudioFile, the same callback that started the upload.
                    repeatUploadAlert(onSendAudioFile)
                }

                else -> {
                    // Every viewState other than Loading and Error shows the success alert.
                    successAlert(onClickContinue)
                }
            }
        }
    }
}

/**
 * One primary button whose label and action both depend on the timer state; the start and finish
 * callbacks default to no-ops.
 */
@Composable
fun ContinueButton(
    onStartRecord: () -> Unit = {},
    onFinishRecord: () -> Unit = {},
    onClickContinue: () -> Unit,
    ktgTimerData: KtgTimerData,
) {
    // Example of the label choice: Ready with current 0 shows the begin text and any other current
    // shows the continue text; Recording with current 2400 shows the early-finish text, and 2401
    // shows the plain finish text.
    val text =
        when (ktgTimerData.state) {
            is KtgTimerState.Ready ->
                when {
                    ktgTimerData.current == 0L ->
                        stringResource(R.string.ktg_begin_record)

                    else ->
                        stringResource(R.string.ktg_device_search_continue)
                }

            KtgTimerState.Recording ->
                when {
                    ktgTimerData.current > 2400L ->
                        stringResource(R.string.ktg_device_finish_examination)

                    else ->
                        stringResource(R.string.ktg_device_finish_examination_ahead)
                }

            KtgTimerState.Finished ->
                stringResource(R.string.ktg_continue)
        }

    val timerState = ktgTimerData.state
    // Only a Ready state can disable the button, and every other state leaves it enabled. The
    // value is recomputed whenever a different state object arrives.
    val enabled = remember(timerState) {
        (timerState as? KtgTimerState.Ready)?.connected ?: true
    }

    // The click reads the state again when pressed. Ready calls onStartRecord for both a fresh
    // start and a continue, Recording calls onFinishRecord whatever the current value, and
    // Finished falls to onClickContinue.
    ru.lordavel.lanrovex.ui.theme.component.Button(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        buttonType = ru.lordavel.lanrovex.ui.theme.component.ButtonStyle.PRIMARY,
        buttonSize = ru.lordavel.lanrovex.ui.theme.component.ButtonSize.M,
        buttonShape = ru.lordavel.lanrovex.ui.theme.component.ButtonShape.DEFAULT,
        enabled = enabled,
        text = text,
        onClick = {
            when (ktgTimerData.state) {
                KtgTimerState.Recording -> onFinishRecord()
                is KtgTimerState.Ready -> onStartRecord()
                else -> onClickContinue()
            }
        },
    )
}

/**
 * Draws two rows: the title with the pregnancy week, then the heart-rate and toco readings with a
 * battery icon.
 */
@Composable
fun InfoPanel(
    ktgData: KtgData, title: String, weeks: Int,
) {
    val colors = LocalAppColors.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The title may use up to 70% of the row width and is cut to one line with an ellipsis, so
        // a long name cannot push the week label off screen.
        Text(
            text = title, modifier = Modifier.fillMaxWidth(0.7F),
            color = colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Text(
            text = "$weeks-я неделя",
            color = colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
    }
    Spacer(modifier = Modifier.height(18.dp))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 22.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.ktg_fhr),
            color = colors.textLabel,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )

        Spacer(modifier = Modifier.width(4.dp))

        // A null reading shows "--" instead of a number; the same rule applies to toco below.
        Text(
            text = ktgData.fhr?.toString() ?: "--",
            color = colors.fhrValue,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )

        Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = stringResource(R.string.ktg_toco),
            color = colors.textLabel,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )

        Spacer(modifier = Modifier.width(4.dp))

        Text(
            text = ktgData.toco?.toString() ?: "--",
            color = colors.textAccent,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )

        // Only values 1 to 4 pick a matching icon; null, 0, negatives and anything above 4 all
        // show the empty-battery icon.
        val batteryIcon =
            when (ktgData.devicePower?.toInt()) {
                4 ->
                    R.drawable.ic_ktg_battery_4

                3 ->
                    R.drawable.ic_ktg_battery_3

                2 ->
                    R.drawable.ic_ktg_battery_2

                1 ->
                    R.drawable.ic_ktg_battery_1

                else ->
                    R.drawable.ic_ktg_battery_0
            }

        // The Box fills the width left in the row, which pushes the battery icon to the far end.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
            Image(
                painter = painterResource(batteryIcon),
                contentDescription = null,
            )
        }
    }
}

/**
 * Sets up a text paint and colours, then hands all drawing on a square canvas to TickRingDrawer.
 */
@Composable
fun DrawChart(ktgTimerData: KtgTimerData) {
    val density = LocalDensity.current
    val context = LocalContext.current
    // remember has no keys, so the paint is built once; a later change of density or context does
    // not rebuild it.
    val paint = remember {
        // The size is in dp-like units multiplied by density: at density 3.5 the text is 16 * 3.5
        // = 56 px, and at density 2 it is 14 * 2 = 28 px.
        val textSize =
            if (density.density > 3f) 16f else 14f
        Paint().asFrameworkPaint()
            .apply {
                isAntiAlias = true
                setTextSize(density.density * textSize)
                setColor(context.resources.getColor(R.color.ktg_time_color))
                typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            }
    }
    val maxHeight = remember {
        330f
    }
    val colors = LocalAppColors.current
    val backgroundColor = colors.chartBackground
    val lineColor = colors.chartLine
    val primaryColor = colors.circleDefault

    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f),
    ) {
        // A new TickRingDrawer is created on every draw pass and invoked with this DrawScope.
        TickRingDrawer(backgroundColor, maxHeight, lineColor, ktgTimerData, primaryColor, paint)(this)
    }
}

/**
 * Turns a count of seconds into mm:ss with a zero pad. Example: 125 gives "02:05"; minutes never
 * roll into hours, so 3600 gives "60:00" and 6000 gives "100:00".
 */
fun formatTime(seconds: Long): String {
    val sss = seconds % 60L
    val secs = if (sss < 10) "0$sss" else "$sss"
    val mm = seconds / 60L
    val mins = if (mm < 10) "0$mm" else "$mm"
    return "$mins:$secs"
}
