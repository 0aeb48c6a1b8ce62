package app.consultation.ui

class ShowOversizeAction constructor(private val fragment: LanleNorFragment) : () -> Unit {
    override fun invoke() {
        // Writes the fragment's showOversizeEvent; the view model is not touched here.
        fragment.showOversizeEvent.value = true
    }
}
