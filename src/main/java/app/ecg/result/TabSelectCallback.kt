/*
 * Forwards the chosen tab index to the fragment's navigateToTab when invoked.
 */
package app.ecg.result

class TabSelectCallback(val screen: MainFlowFragment) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        screen.navigateToTab(p1)
    }
}
