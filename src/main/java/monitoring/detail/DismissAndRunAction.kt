package monitoring.detail

import w0.j_2

class DismissAndRunAction(
    private val flag: j_2,
    private val action: () -> Unit
) : () -> Unit {
    /**
     * flag.l(true) always runs before action, even if action then throws.
     */
    override fun invoke() {
        flag.l(true)
        action()
    }
}
