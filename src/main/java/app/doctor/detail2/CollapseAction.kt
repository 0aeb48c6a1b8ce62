package app.doctor.detail2

import h0.n1_2

class CollapseAction(
    private val expanded: n1_2<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Sets expanded to true; OrderSelectAction sets it back to false.
        expanded.value = true
    }
}
