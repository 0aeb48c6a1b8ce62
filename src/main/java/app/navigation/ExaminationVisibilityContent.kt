package app.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import monitoring.examination.ResearchContent
import monitoring.examination.LanvotoInstruction

@Composable
fun AnimatedVisibilityScope.ExaminationVisibilityContent(
    step: ExaminationStep,
    connectionFrequency: Boolean
) {
    // Only EXAMINATION shows research content; every other step, including CONNECTION, shows the
    // lanvoto instructions.
    if (step == ExaminationStep.EXAMINATION) {
        ResearchContent(showThreeMeasurementWarning = connectionFrequency)

    } else {
        LanvotoInstruction()
    }
}
