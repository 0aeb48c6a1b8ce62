package app.theme

import java.time.LocalDate

import t.b3_2

import u.p0_2

suspend fun yearsSectionScrollCoroutine(
    dates: Array<LocalDate>,
    listState: b3_2,
    date: LocalDate
) {
    // Years are laid out three per row
    val index = (dates.indexOf(date) / 3) - listState.g()
    p0_2.c(listState, index)
}
