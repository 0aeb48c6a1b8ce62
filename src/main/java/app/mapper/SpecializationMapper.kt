package app.mapper

import app.model4.Specialization

import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse

/**
 * Copies id and name; no field gets a default.
 */
class SpecializationMapper : (CommercialSpecializationResponse) -> Specialization {
    override operator fun invoke(response: CommercialSpecializationResponse) = Specialization(
        id = response.id,
        title = response.name
    )
}
