package app.mapper

import app.model4.Profile
import ru.lordavel.lanrovex.data.network.profile.StateChildProfileResponse

object ChildProfileMapper {
    /**
     * Arguments are positional and must match Profile's constructor order. A null isMale becomes
     * true, and fields absent from the response are null or false.
     */
    fun toChildProfile(response: StateChildProfileResponse, isSelected: Boolean): Profile = Profile(
        response.id,
        response.lastName,
        response.firstName,
        response.middleName,
        response.birthDate,
        response.isMale ?: true,
        response.email,
        response.photo,
        null,
        false,
        null,
        null,
        response.phone,
        null,
        response.snils,
        null,
        response.regionId,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        isSelected,
        null,
        null
    )
}
