/*
 * Closes the fragment's bottom sheet backstack, which the fragment creates lazily on first use.
 */
package profile.add

class ClearBottomSheetAction(private val fragment: ProfileAddFragment) : () -> Unit {
    override fun invoke() {
        val fragment = fragment
        fragment.bottomSheetBackstack
            .close()
    }

}
