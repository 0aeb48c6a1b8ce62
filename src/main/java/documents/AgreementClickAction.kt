/*
 * Forwards an agreement's file link to the click callback; a null link is ignored.
 */
package documents

import ru.lordavel.lanrovex.data.network.AgreementResponse

class AgreementClickAction(
    private val agreement: AgreementResponse,
    private val onAgreementClick: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        agreement.fileLink?.let(onAgreementClick)
    }
}
