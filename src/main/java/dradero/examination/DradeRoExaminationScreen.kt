/*
 * Builds the Compose screen for a running examination recording. It shows a header with the
 * patient name and two readings, and a circular time dial with marks. Over the dial sit a tappable
 * animated circle and a status icon, with a state-driven action button below. All data arrive as
 * parameters and every user action leaves through callbacks, so the only state the screen holds is
 * animation and tap-throttling state in PumpingCircle. ExaminationState chooses icons, texts,
 * colors and what the main button calls. ktgDialogsState selects at most one dialog, and the send
 * result selects an extra bottom sheet.
 */
package dradero.examination

import android.graphics.Typeface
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.nativeCanvas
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
import app.theme.LocalAppColors
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.google.accompanist.insets.ProvideWindowInsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ktg.KtgDialogsType
import ktg.laterAlert
import ktg.sendRecordAlert
import ktg.stopRecordAlert
import ktg.stopRecordTextAlert
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.showCloseExaminationDialog
import app.dialogs.actionSheet as BottomDialog
import ui.theme.ThemedContainer
import app.ble.SendResult

/**
 * Callers drive every state change: the screen only reports taps (start, finish, pump, close,
 * retry, go forward) and re-renders from the new parameters. canStop serves as the go-forward
 * permission for the main button and hides the week label when true. time is passed on as the
 * chart's elapsed milliseconds and pumps as the times drawn as marks on it.
 */
@Composable
fun ExaminationScreen(
    closeScreen: () -> Unit,
    finishRecord: () -> Unit,
    onStartRecord: () -> Unit,
    onFinishClick: () -> Unit,
    onCloseClick: () -> Unit,
    onGoForward: () -> Unit,
    onBabyPump: () -> Unit,
    onRetrySendingClick: () -> Unit,
    fhr: String,
    toco: String,
    pumps: List<Long>,
    ktgDialogsState: KtgDialogsType,
    onChangeKtgDialogState: (KtgDialogsType) -> Unit,
    patientName: String,
    recommendedTime: Int,
    time: Long,
    state: ExaminationState,
    result: SendResult?,
    canStop: Boolean,
    isTest: Boolean
) {
    ThemedContainer {
        ProvideWindowInsets {
            // The scope belongs to this composition and is handed to PumpingCircle, which launches
            // its one-second press effect in it, so that effect is cancelled when the screen
            // leaves composition.
            val scope = rememberCoroutineScope()
            Column(modifier = Modifier.fillMaxSize()) {
                IconButton(onClick = onCloseClick) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
                VitalsInfo(
                    fhr = fhr,
                    toco = toco,
                    patientName = patientName,
                    recommendedTime = recommendedTime,
                    canStop = canStop
                )
                // weight gives the box all height left between the header and the action button.
                // Children stack in order, so the dial is drawn first, the circle over it and the
                // status icon and text on top.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    TimeAxisChart(startTime = time, timeAxisData = pumps)
                    PumpingCircle(scope = scope, onBabyPump = onBabyPump, state = state)
                    StatusIndicator(state = state)
                }
                ActionButton(
                    onStartClick = onStartRecord,
                    onFinishClick = onFinishClick,
                    state = state,
                    canGoForward = canStop,
                    onGoForward = onGoForward,
                    result = result,
                    isTest = isTest
                )
            }
        }
        // At most one dialog is shown, picked by ktgDialogsState, and NONE shows nothing. Each
        // callback first sets the state back to NONE, since the state alone decides what is
        // displayed, then runs any follow-up such as closeScreen or finishRecord.
        when (ktgDialogsState) {
            KtgDialogsType.NONE -> {}
            KtgDialogsType.CLOSE_EXAMINATION -> {
                // Confirming closes the screen without calling finishRecord; cancelling only
                // dismisses.
                showCloseExaminationDialog(onCloseClick = {
                    onChangeKtgDialogState(KtgDialogsType.NONE)
                    closeScreen()
                }, onCancelDialogClick = {
                    onChangeKtgDialogState(KtgDialogsType.NONE)
                })
            }

            // The three finish dialogs all end the recording on confirm and only dismiss on cancel.
            KtgDialogsType.FINISH_AFTER_RECOMMENDED_TIME -> {
                stopRecordAlert(
                    onFinishRecord = {
                        onChangeKtgDialogState(KtgDialogsType.NONE)
                        finishRecord()
                    },
                    onContinueClick = {
                        onChangeKtgDialogState(KtgDialogsType.NONE)
                    }
                )
            }

            KtgDialogsType.FINISH_BEFORE_RECOMMENDED_TIME -> {
                stopRecordTextAlert(
                    onFinishRecord = {
                        onChangeKtgDialogState(KtgDialogsType.NONE)
                        finishRecord()
                    },
                    onContinueClick = {
                        onChangeKtgDialogState(KtgDialogsType.NONE)
                    },
                )
            }

            KtgDialogsType.RECOMMENDED_TIME_RECORDED -> {
                sendRecordAlert(
                    onFinishRecord = {
                        onChangeKtgDialogState(KtgDialogsType.NONE)
                        finishRecord()
                    },
                    onContinueClick = {
                        onChangeKtgDialogState(KtgDialogsType.NONE)
                    },
                )
            }

            KtgDialogsType.FINISH_BEFORE_FIVE_MINUTES -> {
                // Unlike the finish dialogs, neither button here calls finishRecord: continuing
                // only dismisses, while choosing later dismisses and then closes the screen.
                laterAlert(
                    textRes = R.string.ktg_alert_stop_before_five_minutes_text_test,
                    onContinueClick = {
                        onChangeKtgDialogState(KtgDialogsType.NONE)
                    },
                    onLaterClick = {
                        onChangeKtgDialogState(KtgDialogsType.NONE)
                        closeScreen()
                    },
                )
            }
        }
        // Branches on the declaration position of the SendResult constant, so reordering that enum
        // changes which sheet appears. A null result shows no sheet. The first constant shows a
        // continue sheet in test mode only, the second a retry and cancel pair, and the third a
        // single close button.
        when (result?.ordinal) {
            0 -> {
                // Outside test mode the first result adds no sheet, and the main action button
                // stays the only way forward.
                if (isTest) {
                    GoForwardButton(onGoForward)
                }
            }

            1 -> RetryButton(onRetrySendingClick, closeScreen)
            2 -> CloseButton(closeScreen)
        }
    }
}

@Composable
fun PumpingCircle(
    scope: CoroutineScope,
    onBabyPump: () -> Unit,
    state: ExaminationState
) {
    // Time of the last accepted tap in milliseconds, 0 before any tap, so the first tap always
    // passes the throttle because the difference equals the full current clock value.
    var lastPumpTimestamp by remember { mutableStateOf(0L) }
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.ktg_examination_animation))
    // True for one second after an accepted tap; it drives the pressed fill color.
    var showEffect by remember { mutableStateOf(false) }
    // Pump circle background
    val circleColor = if (state == ExaminationState.Finish) {
        LocalAppColors.current.accentFinished
    } else {
        LocalAppColors.current.accent
    }
    // Two chained animations: the base color eases over 500 ms between accent and accentFinished
    // when the state enters or leaves Finish. fillColor then eases to accentPressed while
    // showEffect is true and back afterwards.
    val animatedCircleColor by animateColorAsState(
        circleColor,
        tween(500, easing = FastOutSlowInEasing),
        label = ""
    )
    val fillColor by animateColorAsState(
        if (showEffect) LocalAppColors.current.accentPressed else animatedCircleColor,
        tween(500, easing = FastOutSlowInEasing),
        label = ""
    )
    // Recolors every layer path ending in "Fill 1" inside the animation with the current animated
    // fill, so the animated circle follows both color animations.
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(LottieProperty.COLOR, fillColor.toArgb(), "**", "Fill 1")
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Taps in Pause or Finish are ignored entirely.
                if (state == ExaminationState.Record) {
                    val sinceLastPump = System.currentTimeMillis() - lastPumpTimestamp
                    // A new pump is accepted only once 5 seconds have passed since the previous one
                    if (sinceLastPump !in 1L..5000L) {
                        onBabyPump()
                        // The timestamp is taken after onBabyPump returns, so the throttle window
                        // starts once the callback has run.
                        lastPumpTimestamp = System.currentTimeMillis()
                        // Runs in the screen's scope: showEffect turns true, the fill eases to the
                        // pressed color, and after 1000 ms it eases back.
                        scope.launch {
                            showEffect = true
                            delay(1000L)
                            showEffect = false
                        }
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // The animation plays only in Record and loops practically without end through
        // Int.MAX_VALUE iterations; in Pause and Finish it holds its current frame.
        LottieAnimation(
            composition = composition,
            modifier = Modifier.fillMaxSize(),
            isPlaying = state == ExaminationState.Record,
            iterations = Int.MAX_VALUE,
            dynamicProperties = dynamicProperties
        )
    }
}

@Composable
fun StatusIndicator(state: ExaminationState) {
    // Finish uses highlight colors for both icon and text, while Pause and Record share the
    // default colors.
    val iconColor = if (state == ExaminationState.Finish) {
        LocalAppColors.current.iconHighlight
    } else {
        LocalAppColors.current.iconDefault
    }
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // These when expressions cover Pause, Record and Finish without an else, so adding a state
        // to ExaminationState forces a new icon and text here and a new label and click branch in
        // ActionButton.
        Image(
            painter = painterResource(
                when (state) {
                    ExaminationState.Pause -> {
                        R.drawable.ic_ktg_pause
                    }
                    ExaminationState.Record -> {
                        R.drawable.ic_ktg_hand
                    }
                    ExaminationState.Finish -> {
                        R.drawable.ic_ktg_success
                    }
                }
            ),
            contentDescription = null,
            colorFilter = ColorFilter.tint(iconColor)
        )

        Spacer(modifier = Modifier.height(16.dp))

        val textColor = if (state == ExaminationState.Finish) {
            LocalAppColors.current.textHighlight
        } else {
            LocalAppColors.current.textDefault
        }

        Text(
            text = stringResource(
                when (state) {
                    ExaminationState.Pause -> {
                        R.string.ktg_on_pause
                    }
                    ExaminationState.Record -> {
                        R.string.ktg_fetal_movement
                    }
                    ExaminationState.Finish -> {
                        R.string.ktg_on_success
                    }
                }
            ),
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
internal fun ActionButton(
    onStartClick: () -> Unit = {},
    onFinishClick: () -> Unit = {},
    state: ExaminationState,
    canGoForward: Boolean,
    onGoForward: () -> Unit,
    result: SendResult?,
    isTest: Boolean
) {
    // The label follows the state; in Finish the test flag picks a different continue text.
    val text = stringResource(
        when (state) {
            ExaminationState.Pause -> {
                R.string.ktg_begin_record
            }
            ExaminationState.Record -> {
                R.string.ktg_device_finish_examination
            }
            ExaminationState.Finish -> {
                if (isTest) {
                    R.string.ktg_continue_test
                } else {
                    R.string.ktg_continue
                }
            }
        }
    )
    // Only Finish can disable the button, and only while canGoForward is false. The value is
    // recomputed when state or result changes, and canGoForward is read at those moments only.
    val enabled = remember(state, result) {
        if (state == ExaminationState.Finish) canGoForward else true
    }
    // isLoading is set while the state is Finish and no result has arrived. The click routes by
    // the current state: Pause starts, Record finishes and Finish goes forward.
    KtgButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        style = ButtonStyle.PRIMARY,
        size = ButtonSize.M,
        type = ButtonType.DEFAULT,
        enabled = enabled,
        text = text,
        onClick = {
            when (state) {
                ExaminationState.Pause -> onStartClick()
                ExaminationState.Record -> onFinishClick()
                ExaminationState.Finish -> onGoForward()
            }
        },
        isLoading = result == null && state == ExaminationState.Finish,
    )
}

@Composable
internal fun GoForwardButton(onGoForward: () -> Unit) {
    // Shown only for the first SendResult constant in test mode. The sheet is opened with an empty
    // callback and false, and its single button only calls onGoForward.
    BottomDialog({}, false) {
        KtgButton(
            onClick = onGoForward,
            text = stringResource(R.string.ktg_continue),
            type = ButtonType.OUTLINE,
            style = ButtonStyle.PRIMARY,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
internal fun CloseButton(onCloseClick: () -> Unit) {
    // Reuses the finish-examination label, but the click goes to the callback it is given, which
    // ExaminationScreen passes as closeScreen.
    BottomDialog({}, false) {
        KtgButton(
            onClick = onCloseClick,
            text = stringResource(R.string.ktg_device_finish_examination),
            enabled = true,
            type = ButtonType.DEFAULT,
            style = ButtonStyle.PRIMARY,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
internal fun RetryButton(onRetrySend: () -> Unit, onCloseClick: () -> Unit) {
    BottomDialog({}, false) {
        // Retry and cancel split the row equally through weight(1f) with a 16 dp gap; cancel
        // receives closeScreen from the screen.
        Row {
            KtgButton(
                onClick = onRetrySend,
                text = stringResource(R.string.ktg_failed_to_save_repeat),
                type = ButtonType.OUTLINE,
                style = ButtonStyle.PRIMARY,
                modifier = Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(16.dp))
            KtgButton(
                onClick = onCloseClick,
                text = stringResource(R.string.ktg_device_cancel),
                type = ButtonType.OUTLINE,
                style = ButtonStyle.PRIMARY,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

@Composable
internal fun VitalsInfo(
    fhr: String,
    toco: String,
    patientName: String,
    recommendedTime: Int,
    canStop: Boolean
) {
    // The name takes 70% of the row width and is cut to one line with an ellipsis, leaving room
    // for the week label at the far end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = patientName,
            modifier = Modifier.fillMaxWidth(0.7f),
            color = LocalAppColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The week label, recommendedTime followed by a fixed text, appears only while canStop is
        // false.
        if (!canStop) {
            Text(
                text = "$recommendedTime-я неделя",
                color = LocalAppColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
    Spacer(modifier = Modifier.height(18.dp))
    // Label and value pairs for both readings; the end padding is 22 dp against 16 dp at the
    // start.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 22.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.ktg_fhr),
            color = LocalAppColors.current.textLabel,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = fhr,
            color = LocalAppColors.current.textValue,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = stringResource(R.string.ktg_toco),
            color = LocalAppColors.current.textLabel,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = toco,
            color = LocalAppColors.current.textHighlight,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
internal fun TimeAxisChart(startTime: Long, timeAxisData: List<Long>) {
    val density = LocalDensity.current
    val context = LocalContext.current
    // Built once and kept for the composable's lifetime, so later density or context changes are
    // not picked up. Text size is multiplied by density to get pixels: at density 2.75 it is 14 ×
    // 2.75 = 38.5 px, at 3.5 it is 16 × 3.5 = 56 px, and exactly 3 still uses 14.
    val paint = remember {
        val textSize = if (density.density > 3f) 16f else 14f
        Paint().asFrameworkPaint().apply {
            isAntiAlias = true
            this.textSize = density.density * textSize
            color = context.resources.getColor(R.color.ktg_time_color)
            typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
        }
    }
    // Fixed at 330, which makes degreesPerSecond 360 / 330 ≈ 1.09 for both the sweep and the
    // marks.
    val totalTime = remember { 330f }
    val backgroundColor = LocalAppColors.current.chartBackground
    val lineColor = LocalAppColors.current.chartLine
    val accentColor = LocalAppColors.current.accent
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
    ) {
        // One full turn of the dial covers totalTime seconds
        val degreesPerSecond = 360f / totalTime
        drawCircle(color = backgroundColor)
        // The elapsed sweep starts at the top (−90°), runs clockwise and wraps every totalTime
        // seconds. Example: startTime 400000 ms gives 400 s, then 400 % 330 = 70 s, then 70 × 1.09
        // ≈ 76.4°. At exactly 330 s the sweep drops back to 0.
        drawArc(
            color = lineColor,
            startAngle = -90f,
            sweepAngle = (startTime / 1000f % totalTime) * degreesPerSecond,
            useCenter = true
        )
        // Each mark is a 2° wedge whose start uses the same wrap as the sweep, so a mark at 340000
        // ms lands at 10 s, about 10.9° past the top.
        timeAxisData.forEach { pumpTime ->
            drawArc(
                color = accentColor,
                startAngle = -90f + (pumpTime / 1000f % totalTime) * degreesPerSecond,
                sweepAngle = 2f,
                useCenter = true
            )
        }
        // The label is not wrapped by totalTime: 400000 ms reads "06:40" even though the sweep has
        // wrapped. Integer division drops partial seconds, and past 99 minutes the minute field
        // simply grows wider.
        val seconds = startTime / 1000
        val label = "%02d:%02d".format(seconds / 60, seconds % 60)
        // Centered horizontally by the measured text width, with the baseline one text size above
        // the bottom edge of the square canvas.
        drawContext.canvas.nativeCanvas.drawText(
            label,
            center.x - paint.measureText(label) / 2,
            size.height - paint.textSize,
            paint
        )
    }
}

/** Style of a KTG screen button: filled or outlined. */
private enum class ButtonType { DEFAULT, OUTLINE }

/**
 * The app button as the KTG screens use it: an outlined one for OUTLINE, otherwise in the given
 * style.
 */
@Composable
private fun KtgButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    type: ButtonType = ButtonType.DEFAULT,
    style: ButtonStyle = ButtonStyle.PRIMARY,
    size: ButtonSize = ButtonSize.M,
    isLoading: Boolean = false,
) = Button(
    modifier = modifier,
    buttonType = if (type == ButtonType.OUTLINE) ButtonStyle.OUTLINE else style,
    buttonSize = size,
    buttonShape = ButtonShape.DEFAULT,
    enabled = enabled,
    text = text,
    onClick = onClick,
    isLoading = isLoading,
)
