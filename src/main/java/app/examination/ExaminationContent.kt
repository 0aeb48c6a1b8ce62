/*
 * Lays out the recording screen from top to bottom: a titled header, then a rounded card holding
 * InfoPanel, then the chart with PumpingCircle and TimerStatus stacked over it, then a status line
 * picked from the timer state, then ContinueButton, any stage dialog and the upload status. Values
 * arrive through the constructor, and actions go out through the callbacks it hands down. Beyond
 * the remembered scroll state, coroutine scope and dialog actions, the class keeps no state of its
 * own. Dialogs open and close only when the caller changes ktgDialogsState, and the caller is told
 * to do that through onChangeKtgDialogState.
 */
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
import ru.lordavel.lanrovex.ui.theme.component.showCloseExaminationDialog
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import ktg.laterAlert
import ktg.sendRecordAlert
import ktg.stopRecordAlert
import ktg.stopRecordTextAlert
import ktg.KtgData
import ktg.KtgDialogsType
import ktg.UploadKtgAudioState

/**
 * Renders the recording screen from the passed-in state. At most one stage dialog shows at a time,
 * chosen by ktgDialogsState.
 */
class ExaminationContent(
    val onCloseScreen: () -> Unit,
    val onCloseClick: () -> Unit,
    val onStartRecord: () -> Unit,
    val onGoForward: () -> Unit,
    val onStopRecord: () -> Unit,
    val onFinishRecord: () -> Unit,
    val onBabyPump: () -> Unit,
    val ktgData: KtgData,
    val ktgTimerData: KtgTimerData,
    val uploadAudioFileState: UploadKtgAudioState,
    val onSendAudioFile: () -> Unit,
    val ktgDialogsState: KtgDialogsType,
    val onChangeKtgDialogState: (KtgDialogsType) -> Unit,
    val patientName: String,
    val weeks: Int,
) {
    @Composable
    operator fun invoke() {
        // Scope is tied to this composition, so coroutines that PumpingCircle starts in it are
        // cancelled when the screen leaves composition.
        val coroutine = rememberCoroutineScope()
        // The whole screen scrolls as one column. Padding for the system navigation bar keeps the
        // bottom content from sitting under it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalChatColors.current.background)
                .verticalScroll(rememberScrollState())
                .composed { navigationBarsPadding() },
        ) {
            // The header's close button calls onCloseClick. Leaving through onCloseScreen happens
            // only from the dialog branches below.
            TitledSection(
                title = stringResource(R.string.ktg_examination_recording),
                onCloseClick = onCloseClick,
                backgroundColor = LocalChatColors.current.background,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(LocalChatColors.current.cardBackground, RoundedCornerShape(16.dp)),
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                // This is the same header panel that ExaminationBarContent wraps, fed here with
                // the patient name and week count.
                InfoPanel(ktgData, patientName, weeks)
                Spacer(modifier = Modifier.height(56.dp))
                // The Box draws its children in order over one centred area, so PumpingCircle
                // paints over the chart and TimerStatus paints over both.
                Box(
                    modifier = Modifier.padding(horizontal = 48.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    DrawChart(ktgTimerData)
                    PumpingCircle(coroutine, onBabyPump, ktgTimerData)
                    TimerStatus(ktgTimerData)
                }
                Spacer(modifier = Modifier.height(46.dp))
                // The status line is chosen from the timer state, and inside Ready the zero check
                // runs first. With current 0 the pre-start text shows even when disconnected. With
                // current 90000 and connected false the connection-lost text shows. With current
                // 90000 and connected true the time warning shows.
                val infoText = stringResource(
                    id = when (val currentState = ktgTimerData.state) {
                        is KtgTimerState.Ready -> {
                            if (ktgTimerData.current == 0L) {
                                R.string.ktg_examination_pre_start
                            } else if (!currentState.connected) {
                                R.string.ktg_connection_lost_info
                            } else {
                                R.string.ktg_examination_time_warning
                            }
                        }

                        is KtgTimerState.Recording -> {
                            // A running recording shows the same warning as a paused, connected one.
                            R.string.ktg_examination_time_warning
                        }

                        is KtgTimerState.Finished -> {
                            // Finished ignores current and connection and always shows the success
                            // text.
                            R.string.ktg_examination_success_info
                        }
                    },
                )
                Text(
                    text = infoText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = LocalChatColors.current.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(32.dp))
            }
            Spacer(modifier = Modifier.weight(1f))
            // Finishing from the button goes through FinishDurationHandler, which is built from
            // the timer data, the dialog-stage setter and onStopRecord. onFinishRecord itself is
            // reached only from the dialogs below.
            ContinueButton(
                onStartRecord = onStartRecord,
                onFinishRecord = FinishDurationHandler(ktgTimerData, onChangeKtgDialogState, onStopRecord),
                onClickContinue = onGoForward,
                ktgTimerData = ktgTimerData,
            )
            // Stages without a branch show no dialog. The upload dialog below still composes.
            // Every dialog resets the stage to NONE before running its action.
            when (ktgDialogsState) {
                // Confirming runs onCloseScreen, and cancelling resumes through onStartRecord. The
                // actions are remembered without keys, so each branch keeps the callbacks it had
                // when it first entered composition.
                KtgDialogsType.CLOSE_EXAMINATION -> {
                    showCloseExaminationDialog(
                        onCloseClick = remember { ResetStateAndRunA(onCloseScreen, onChangeKtgDialogState) },
                        onCancelDialogClick = remember { ResetStateAndRunB(onStartRecord, onChangeKtgDialogState) },
                    )
                }

                // A recording ended before five minutes offers continuing (onStartRecord) or
                // leaving for later (onCloseScreen), and offers no finish action.
                KtgDialogsType.FINISH_BEFORE_FIVE_MINUTES -> {
                    laterAlert(
                        onContinueClick = remember { ResetStateAndRunC(onStartRecord, onChangeKtgDialogState) },
                        onLaterClick = remember { ResetStateAndRunD(onCloseScreen, onChangeKtgDialogState) },
                    )
                }

                // Before the recommended time, the user may finish anyway (onFinishRecord) or keep
                // recording (onStartRecord).
                KtgDialogsType.FINISH_BEFORE_RECOMMENDED_TIME -> {
                    stopRecordTextAlert(
                        onFinishRecord = remember { ResetStateAndRunE(onFinishRecord, onChangeKtgDialogState) },
                        onContinueClick = remember { ResetStateAndRunF(onStartRecord, onChangeKtgDialogState) },
                    )
                }

                // This branch offers the same two outcomes as the one above, shown once the
                // recommended time has passed.
                KtgDialogsType.FINISH_AFTER_RECOMMENDED_TIME -> {
                    stopRecordAlert(
                        onFinishRecord = remember { ResetStateAndRunG(onFinishRecord, onChangeKtgDialogState) },
                        onContinueClick = remember { ResetDialogAction(onStartRecord, onChangeKtgDialogState) },
                    )
                }

                // Sending runs onFinishRecord and continuing runs onStartRecord, so in every
                // dialog, continuing resumes recording.
                KtgDialogsType.RECOMMENDED_TIME_RECORDED -> {
                    sendRecordAlert(
                        onFinishRecord = remember { ResetDialogAndRunAction(onFinishRecord, onChangeKtgDialogState) },
                        onContinueClick = remember { ResetStateAndRunH(onStartRecord, onChangeKtgDialogState) },
                    )
                }

                else -> {
                }
            }
            // Composed on every stage, regardless of ktgDialogsState.
            StateContent(
                uploadAudioFileState,
                onSendAudioFile,
                onGoForward,
            )
        }
    }
}
