package app.mapper

import app.model4.Profile
import ru.lordavel.lanrovex.data.network.profile.BirthCertificateResponse
import ru.lordavel.lanrovex.data.network.profile.ProfilePassportResponse
import ru.lordavel.lanrovex.data.network.profile.ProfileResponse

/**
 * Passport and birth certificate are mapped by the injected mappers. The referral flag is not in
 * the response and must come from the caller.
 */
class ProfileResponseMapper(
        val profilePassportResponseToModelMapper: ProfilePassportResponseToModelMapper,
        val profileBirtCertificateResponseToModelMapper: BirthCertificateResponseToModelMapper
) : (ProfileResponse, Boolean) -> Profile {

    override operator fun invoke(response: ProfileResponse, isReferralEnabled: Boolean) =
            toModel(response, isReferralEnabled)
    
    /**
     * A missing isGenderChangeable becomes true. Null entries are dropped from the person list.
     * Nested passport and certificate stay null when absent rather than being built empty.
     */
    fun toModel(response: ProfileResponse, isReferralEnabled: Boolean): Profile {
        return Profile(
                id = response.id,
                surname = response.surname,
                name = response.name,
                patronymic = response.patronymic,
                dob = response.dob,
                isGenderChangeable = response.isGenderChangeable ?: true,
                maritalStatus = response.maritalStatus,
                snils = response.snils,
                isMainPhoneConfirmed = response.isMainPhoneConfirmed,
                isMainProfile = response.isMainProfile,
                mobileOperatorId = response.mobileOperatorId,
                mobileOperatorName = response.mobileOperatorName,
        locationCountry = response.locationCountry,
        isLocationConfirmed = response.isLocationConfirmed,
                locationRegionId = response.locationRegionId,
        allergenicOn = response.allergenicOn,
                locationCityId = response.locationCityId,
                locationStreetId = response.locationStreetId,
        locationHouseId = response.locationHouseId,
        locationMapId = response.locationMapId,
                allergenicMedicationsList = response.allergenicMedicationsList,
                locationAdditional = response.locationAdditional,
                internalPassportPayload = response.internalPassportPayload
                        ?.let(profilePassportResponseToModelMapper::invoke),
                internalBirthCertificatePayload = response.internalBirthCertificatePayload
                        ?.let(profileBirtCertificateResponseToModelMapper::invoke),
                isDoctorReferralEnabled = isReferralEnabled,
                personListPayload = response.personListPayload?.filterNotNull(),
                isIsosModel = response.isIsosModel,
                isSystemModel = response.isSystemModel,
                user = response.user
        )
    }

    /**
     * Arguments are positional, so their order must match the ProfileResponse constructor, and one
     * position is always null. The formatted date strings and isDoctorReferralEnabled have no
     * counterpart here, so they are lost on the way back and must be rebuilt when mapping forward
     * again.
     */
    fun Profile.toResponse() = ProfileResponse(
            this.id,
            this.surname,
            this.name,
            this.patronymic,
            this.dob,
            this.isGenderChangeable,
            this.maritalStatus,
            this.snils,
            this.isMainPhoneConfirmed,
            this.isMainProfile,
            this.mobileOperatorId,
            this.mobileOperatorName,
            this.locationCountry,
            this.isLocationConfirmed,
            this.locationRegionId,
            this.allergenicOn,
            this.locationCityId,
            this.locationStreetId,
            this.locationHouseId,
            this.locationMapId,
            this.allergenicMedicationsList,
            this.locationAdditional,
            this.internalPassportPayload?.let { ProfilePassportResponse(
                it.series,
                it.number,
                it.divisionCode,
                it.issuedAt,
                it.issuedBy,
                it.placeOfRegistration
            ) },
            this.internalBirthCertificatePayload?.let { BirthCertificateResponse(
                it.number,
                it.series,
                it.isForeign,
                it.issuedAt,
                it.issuedBy,
                it.birthDate,
                it.recordAct
            ) },
            this.user,
            null,
            this.personListPayload?.filterNotNull(),
            this.isIsosModel,
            this.isSystemModel
    )
}
