/*
 * Unit test of FinishDurationHandler with no app running. Each call builds the handler with a
 * recording timer at a given number of seconds and two callbacks that capture the chosen dialog
 * and whether a pause was asked for, then invokes it once.
 */
package app.examination

import ktg.KtgDialogsType
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerData
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerState

/**
 * J46: finishing a KTG recording asks a question that depends on how long it ran (5 minutes and the
 * recommended 40 minutes are the bounds), then pauses the recording.
 */
class KtgFinishDialogTest {

    private fun dialogAfter(seconds: Long): Pair<KtgDialogsType?, Boolean> {
        var dialog: KtgDialogsType? = null
        var paused = false
        FinishDurationHandler(
            KtgTimerData(current = seconds, state = KtgTimerState.Recording),
            { dialog = it },
            { paused = true },
        )()
        return dialog to paused
    }

    @Test
    fun finishDialogFollowsTheRecordedTime() {
        // Boundary cases around 300 and 2400 seconds: 299 is under five minutes, 300 and 2400 both
        // count as before the recommended time, and 2401 is after it. A pause is expected in every
        // case.
        assertEquals(KtgDialogsType.FINISH_BEFORE_FIVE_MINUTES to true, dialogAfter(299))
        assertEquals(KtgDialogsType.FINISH_BEFORE_RECOMMENDED_TIME to true, dialogAfter(300))
        assertEquals(KtgDialogsType.FINISH_BEFORE_RECOMMENDED_TIME to true, dialogAfter(2400))
        assertEquals(KtgDialogsType.FINISH_AFTER_RECOMMENDED_TIME to true, dialogAfter(2401))
    }
}
