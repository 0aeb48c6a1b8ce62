/*
 * Callback that closes the fragment's bottom-sheet backstack when invoked.
 */
package app.chat2

internal class BackstackMenuAction(
    private val f: ConsultationFragment,
) : () -> Unit {
    override fun invoke() {
        f.bottomSheetBackstackLazy.value.close()
    }
}
