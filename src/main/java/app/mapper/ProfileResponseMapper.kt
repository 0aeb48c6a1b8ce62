/*
 * Builds the app Profile from a profile response. Most fields are copied, and the nested passport
 * and birth certificate are converted by the two injected mappers, so their date strings come from
 * those mappers' formatters. Sex gets a default, and whether the profile counts as filled in is
 * derived from the unfilled fields list.
 */
package app.mapper

import app.model4.Profile
import ru.lordavel.lanrovex.data.network.profile.BirthCertificateResponse
import ru.lordavel.lanrovex.data.network.profile.ProfilePassportResponse
import ru.lordavel.lanrovex.data.network.profile.ProfileResponse

class ProfileResponseMapper(
        val profilePassportResponseToModelMapper: ProfilePassportResponseToModelMapper,
        val profileBirtCertificateResponseToModelMapper: BirthCertificateResponseToModelMapper
) : (ProfileResponse, Boolean) -> Profile {

    /**
     * Delegates to toModel with both arguments unchanged, so the mapper can be passed wherever a
     * two-argument function is expected.
     */
    override operator fun invoke(response: ProfileResponse, isReferralEnabled: Boolean) =
            toModel(response, isReferralEnabled)
    
    /**
     * Nested passport and certificate stay null when absent rather than being built empty. The
     * profile is filled in when the server lists no unfilled fields.
     */
    fun toModel(response: ProfileResponse, isReferralEnabled: Boolean): Profile {
        // A missing sex becomes true. isProfileFilledIn is true for both a null and an empty
        // unfilledFields, while a list such as ["snils"] makes it false, and the raw list is still
        // passed on unchanged in unfilledFields.
        return Profile(
                id = response.id,
                lastName = response.lastName,
                middleName = response.middleName,
                firstName = response.firstName,
                birthDate = response.birthDate,
                sex = response.sex ?: true,
                email = response.email,
                avatarUrl = response.avatarUrl,
                isSaved = response.isSaved,
                isMain = response.isMain,
                fileToken = response.fileToken,
                systemToken = response.systemToken,
                phoneNumber = response.phoneNumber,
                phoneNumberConfirmed = response.phoneNumberConfirmed,
                snils = response.snils,
                isDeleted = response.isDeleted,
                regionId = response.regionId,
                esiaUserId = response.esiaUserId,
                userId = response.userId,
                parentId = response.parentId,
                parentName = response.parentName,
                parentAvatarUrl = response.parentAvatarUrl,
                passport = response.passport?.let(profilePassportResponseToModelMapper::invoke),
                birthCertificate = response.birthCertificate?.let(profileBirtCertificateResponseToModelMapper::invoke),
                isProfileFilledIn = response.unfilledFields.isNullOrEmpty(),
                unfilledFields = response.unfilledFields,
                isConnectedToTmk = response.isConnectedToTmk,
                isConnectedToDismonitoring = response.isConnectedToDismonitoring,
                user = response.user
        )
    }
}
