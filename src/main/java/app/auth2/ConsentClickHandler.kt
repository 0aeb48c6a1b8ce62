/*
 * Opens a PdfScreenKey for the tapped checkbox id on the view model's bottom-sheet backstack.
 */
package app.auth2

import pdf.PdfScreenKey

@Suppress("TYPEALIAS_EXPANSION_DEPRECATION")
internal class ConsentClickHandler(
    private val viewModel: AuthCommercialConfirmViewModel
) : (String) -> Unit {

    override fun invoke(checkboxId: String) {
        viewModel.bottomSheetBackstack.goTo(PdfScreenKey(checkboxId))
    }
}
