package fendevex

class BackPressAction(private val fragment: FendeVexFragment) : () -> Unit {
    /**
     * requireActivity throws if the fragment is no longer attached when the back action fires.
     */
    override fun invoke() {
        fragment.requireActivity().onBackPressed()
    }
}
