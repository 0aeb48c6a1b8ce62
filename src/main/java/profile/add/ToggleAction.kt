/*
 * Writes the sex toggle into the view model; SubmitAction later sends this value as the male flag.
 */
package profile.add

class ToggleAction(private val fragment: ProfileAddFragment): (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        fragment.run {
            viewModel.sexEnabled.value = enabled
        }
    }
}
