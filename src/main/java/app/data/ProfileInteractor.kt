package app.data

import app.profile.repository.ProfileRepository

/**
 * What the support chat needs of the profiles: the repository that gives the active profile.
 */
class ProfileInteractor(val profileRepository: ProfileRepository)
