/*
 * Holds the vitals values and forwards them unchanged to VitalsInfo when invoked in a composition,
 * so the call can be passed around as an object.
 */
package dradero.examination

import androidx.compose.runtime.Composable

/**
 * Перезапуск [VitalsInfo] с захваченными аргументами.
 */
public final class ExaminationContentLambda(
    private val fhr: String,
    private val toco: String,
    private val patientName: String,
    private val recommendedTime: Int,
    private val canStop: Boolean,
) {
    @Composable
    public operator fun invoke() {
        VitalsInfo(
        fhr = fhr,
        toco = toco,
        patientName = patientName,
        recommendedTime = recommendedTime,
        canStop = canStop,
        )
    }
}
