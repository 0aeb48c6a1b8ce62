/*
 * Copies every field of an insurance policy response one to one into InsuranceDescriptionData,
 * with no defaults or conversions.
 */
package app.mapper

import app.model4.InsuranceDescriptionData
import ru.lordavel.lanrovex.data.network.PolicyResponse

class PolicyResponseToModelMapper : (PolicyResponse) -> InsuranceDescriptionData {

    override operator fun invoke(response: PolicyResponse) = response.toMapper()

    /**
     * Nulls pass through unchanged, because none of the fields gets a fallback or transformation
     * here.
     */
    private fun PolicyResponse.toMapper(): InsuranceDescriptionData {
        return InsuranceDescriptionData(
                id = this.id,
                name = this.name,
                number = this.number,
                purchaseDate = this.purchaseDate,
                startDate = this.startDate,
                endDate = this.endDate,
                active = this.active,
                title = this.title,
                description = this.description,
                pdfUrl = this.pdfUrl
        )
    }
}
