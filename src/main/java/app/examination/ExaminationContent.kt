package app.examination

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerData
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerState
import ru.lordavel.lanrovex.ui.theme.component.CloseExamDialog
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import ktg.KtgAlerts
import ktg.KtgData
import ktg.KtgDialogsType
import ktg.UploadKtgAudioState

/**
 * Renders the recording screen from the passed-in state. At most one stage dialog shows at a time,
 * chosen by examinationStage.
 */
class ExaminationContent(
    val timeoutSeconds: Int,
    val title: String,
    val onBackClick: () -> Unit,
    val onPrimaryClick: () -> Unit,
    val onRetryClick: () -> Unit,
    val onCancel: () -> Unit,
    val onStartClick: () -> Unit,
    val onDismiss: () -> Unit,
    val onAbort: () -> Unit,
    val onSecondaryClick: () -> Unit,
    val onSelectStage: (KtgDialogsType) -> Unit,
    val extraState: KtgData,
    val examinationStage: KtgDialogsType,
    val recordingState: KtgTimerData,
    val progressState: UploadKtgAudioState,
) {
    @Composable
    operator fun invoke() {
        // Scope is tied to this composition, so coroutines that TimerButton starts in it are
        // cancelled when the screen leaves composition.
        val coroutine = rememberCoroutineScope()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalChatColors.current.background())
                .verticalScroll(rememberScrollState())
                .composed { navigationBarsPadding() },
        ) {
            TitledSection(
                title = stringResource(R.string.ktg_examination_recording),
                toolbarVisible = false,
                icon = NoOpSecondaryAction,
                onNavigateBack = onBackClick,
                backgroundColor = LocalChatColors.current.background(),
            )
            Spacer(modifier = Modifier.height(16.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(LocalChatColors.current.cardBackground(), RoundedCornerShape(16.dp)),
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                ExaminationInfo(extraState, title, timeoutSeconds)
                Spacer(modifier = Modifier.height(56.dp))
                // Box children are stacked in order, so the label is drawn over the button, and
                // the button over the chart.
                Box(
                    modifier = Modifier.padding(horizontal = 48.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    DrawChart(state = recordingState)
                    TimerButton(coroutine, onStartClick, recordingState)
                    TimerLabel(recordingState)
                }
                Spacer(modifier = Modifier.height(46.dp))
                // This when is used as an expression, so it must cover every KtgTimerState
                // subtype. A new state must be added here.
                val infoText = stringResource(
                    id = when (val currentState = recordingState.state) {
                        is KtgTimerState.Running -> {
                            // Time zero is checked before connection, so the pre-start text wins
                            // even while disconnected.
                            if (recordingState.time == 0L) {
                                R.string.ktg_examination_pre_start
                            } else if (!currentState.connected) {
                                R.string.ktg_connection_lost_info
                            } else {
                                R.string.ktg_examination_time_warning
                            }
                        }

                        is KtgTimerState.Stopped -> {
                            // A stopped timer shows the same warning as a running, connected one.
                            R.string.ktg_examination_time_warning
                        }

                        is KtgTimerState.Completed -> {
                            R.string.ktg_examination_success_info
                        }
                    },
                )
                Text(
                    text = infoText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = LocalChatColors.current.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(32.dp))
            }
            Spacer(modifier = Modifier.weight(1f))
            ExaminationScreen(
                onSkip = onPrimaryClick,
                onDismiss = TimerDismissAction(recordingState, onSelectStage, onDismiss),
                onRetryClick = onRetryClick,
                recordingState = recordingState,
            )
            // Stages without a branch show no dialog. The upload dialog below still composes.
            when (examinationStage) {
                KtgDialogsType.CloseExam -> {
                    CloseExamDialog(
                        onDismissRequest = remember { CloseExamDismissAction(onAbort, onSelectStage) },
                        onConfirmClick = remember { CloseExamConfirmAction(onPrimaryClick, onSelectStage) },
                    )
                }

                KtgDialogsType.HasLaterExam -> {
                    KtgAlerts.laterAlert(
                        onLaterClick = remember { LaterExamLaterAction(onPrimaryClick, onSelectStage) },
                        onSaveClick = remember { LaterExamSaveAction(onAbort, onSelectStage) },
                    )
                }

                KtgDialogsType.StopPro -> {
                    KtgAlerts.StopRecordingDialog(
                        onStopClick = remember { StopProStopAction(onSecondaryClick, onSelectStage) },
                        onContinue = remember { StopProContinueAction(onPrimaryClick, onSelectStage) },
                    )
                }

                KtgDialogsType.Stop -> {
                    KtgAlerts.stopRecordAlert(
                        onStopClick = remember { StopRecordStopAction(onSecondaryClick, onSelectStage) },
                        onContinue = remember { ResetDialogAction(onPrimaryClick, onSelectStage) },
                    )
                }

                KtgDialogsType.CloseExamSelected -> {
                    KtgAlerts.sendRecordAlert(
                        onSendClick = remember { ResetDialogAndRunAction(onSecondaryClick, onSelectStage) },
                        onConfirmClick = remember { SendRecordConfirmAction(onPrimaryClick, onSelectStage) },
                    )
                }

                else -> {
                }
            }
            // Composed on every stage, regardless of examinationStage.
            UploadAudioDialog(
                progressState,
                onRetryClick,
                onCancel,
            )
        }
    }
}
