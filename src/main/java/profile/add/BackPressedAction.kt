/*
 * Delegates back navigation to the host activity; requireActivity throws when the fragment is
 * detached.
 */
package profile.add

class BackPressedAction(private val fragment: ProfileAddFragment): () -> Unit {
    override fun invoke() {
        return fragment.requireActivity().onBackPressed()
    }
}
