/*
 * Stores each edited code in the view model and clears the incorrect-code flag, so the error
 * disappears as the user types.
 */
package app.auth2

@Suppress("TYPEALIAS_EXPANSION_DEPRECATION")
internal class CodeChangeHandler(
    private val screen: CommercialConfirmFragment
) : (String) -> Unit {

    override fun invoke(code: String) {
        val model = screen.viewModel
        model.codeInput.value = code
        model.incorrectCode.value = false
    }
}
