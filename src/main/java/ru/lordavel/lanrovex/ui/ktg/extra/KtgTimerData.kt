/*
 * Holds the timer's progress, target, pump mark times and recording state.
 */
package ru.lordavel.lanrovex.ui.ktg.extra

data class KtgTimerData(
    val current: Long = 0,
    val target: Long = 60 * 80,
    val babyPumps: MutableList<Long> = mutableListOf(),
    val state: KtgTimerState = KtgTimerState.Ready(false),
)
