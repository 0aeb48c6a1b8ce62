/*
 * Suspends on pager.g with idx + 1 and 0.0f, so idx 2 targets 3.
 */
package dornevan

suspend fun ScrollToNextStep(
    pager: b9.i_2,
    idx: Int
) {
    pager.g(
        idx + 1,
        0.0f
    )
}
