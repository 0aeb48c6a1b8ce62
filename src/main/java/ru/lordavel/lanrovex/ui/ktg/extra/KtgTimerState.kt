package ru.lordavel.lanrovex.ui.ktg.extra

/**
 * Phase of a KTG recording: Ready (paused or not started; connected tells whether the monitor is
 * linked), Recording, or Finished.
 */
sealed class KtgTimerState {
    data class Ready(val connected: Boolean) : KtgTimerState()

    object Recording : KtgTimerState()

    object Finished : KtgTimerState()
}
