/*
 * Draws the examination recording screen as one scrollable column. It shows a titled header with a
 * back action, then a rounded card with the vital readings, then a chart with a pumping circle and
 * a status indicator stacked over it, then an info line, and last the action button. Apart from a
 * coroutine scope and the scroll state, it keeps no state of its own. Every value and every
 * callback comes in through parameters, so the caller owns all changes to the examination state.
 */
package dradero.examination

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ble.SendResult
import app.theme.ChatTheme
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

@Composable
fun KtgExaminationContent(
    ktgData: SendResult,
    examinationState: ExaminationState,
    timeHistory: List<Long>,
    elapsedTime: Long,
    headerText: String,
    statusText: String,
    footerText: String,
    isTestMeasurement: Boolean,
    recommendedTime: Int,
    isEnabled: Boolean,
    onStartRecord: () -> Unit,
    onFinish: () -> Unit,
    onBack: () -> Unit,
    onRetrySendClick: () -> Unit,
    onPump: () -> Unit
) {
    // This scope is tied to the composition, so coroutines launched in it are cancelled when the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ChatTheme.colors.background)
            .verticalScroll(rememberScrollState())
            .composed { this }
    ) {
        TitledSection(
            title = stringResource(R.string.ktg_examination_recording),
            onBackClick = onBack,
            backgroundColor = ChatTheme.colors.background
        )

        Spacer(Modifier.height(16.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .background(ChatTheme.colors.surface, RoundedCornerShape(16.dp))
        ) {
            Spacer(Modifier.height(16.dp))

            // The texts, the recommended time and the test flag go in by position, so their order
            // must match the parameters of VitalsInfo.
            VitalsInfo(headerText, statusText, footerText, recommendedTime, isTestMeasurement)

            Spacer(Modifier.height(56.dp))

            // A Box draws its children in call order, so the chart is at the bottom, the pumping
            // circle is over it and the status indicator is on top, all centred.
            Box(
                modifier = Modifier.padding(horizontal = 48.dp),
                contentAlignment = Alignment.Center
            ) {
                TimeAxisChart(elapsedTime, timeHistory)
                // The circle gets the remembered scope, so any coroutine it starts there ends with
                // this composition.
                PumpingCircle(coroutineScope, onPump, examinationState)
                StatusIndicator(examinationState)
            }

            Spacer(Modifier.height(46.dp))

            // The when has no else branch and covers all three states. A new ExaminationState
            // value therefore stops compilation until it is given a text. For example, Record with
            // isTestMeasurement set to true shows the test time warning.
            val infoTextId = when (examinationState) {
                ExaminationState.Pause -> R.string.ktg_examination_pre_start
                ExaminationState.Finish -> if (isTestMeasurement) R.string.ktg_examination_success_info_test else R.string.ktg_examination_success_info
                ExaminationState.Record -> if (isTestMeasurement) R.string.ktg_examination_time_warning_test else R.string.ktg_examination_time_warning
            }
            Text(
                text = stringResource(infoTextId),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = ChatTheme.colors.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(32.dp))
        }

        Spacer(Modifier.weight(1f))

        // These arguments are positional, so their order must match the parameter order of
        // ActionButton.
        ActionButton(
            onStartRecord,
            onFinish,
            examinationState,
            isEnabled,
            onRetrySendClick,
            ktgData,
            isTestMeasurement
        )
    }
}
