package app.mapper

import app.model4.Profile
import ru.lordavel.lanrovex.data.network.profile.StateChildProfileResponse

object ChildProfileMapper {
    /**
     * A null sex becomes true, and fields absent from the response stay at Profile's defaults.
     */
    fun toChildProfile(response: StateChildProfileResponse, isSelected: Boolean): Profile = Profile(
        id = response.id,
        lastName = response.lastName,
        firstName = response.firstName,
        middleName = response.middleName,
        birthDate = response.birthDate,
        sex = response.sex ?: true,
        email = response.email,
        avatarUrl = response.avatarUrl,
        phoneNumber = response.phoneNumber,
        snils = response.snils,
        regionId = response.regionId,
        isSaved = isSelected,
    )
}
