/*
 * Clears the repository's cached items, stops the recording service, then returns the router to
 * root.
 */
package app.examination

class ResetSessionAction(
    private val receiver: KtgExaminationFragment,
) : () -> Unit {
    override fun invoke() {
        receiver.getViewModel().monitoringRepository.cachedItems.clear()
        receiver.stopKtgService()
        receiver.router.jumpToRoot()
    }
}
