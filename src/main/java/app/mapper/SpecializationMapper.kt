package app.mapper

import app.model4.Specialization
import jk.l_2
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse

/**
 * Copies id, name and common one-to-one; no field gets a default.
 */
class SpecializationMapper : l_2<CommercialSpecializationResponse, Specialization> {
    override fun invoke(response: CommercialSpecializationResponse) = Specialization(
        id = response.id,
        name = response.name,
        common = response.common
    )
}
