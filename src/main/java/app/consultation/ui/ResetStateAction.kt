package app.consultation.ui

import app.lifecycle.BottomSheetBackstack

class ResetStateAction constructor(private val fragment: LanleNorFragment) : () -> Unit {
    override fun invoke() {
        // The cast throws if the value is null or not a BottomSheetBackstack.
        val bottomSheet = fragment.bottomSheetBackstack.value as BottomSheetBackstack
        bottomSheet.clear()
    }
}
