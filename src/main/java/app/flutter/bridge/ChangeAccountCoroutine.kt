package app.flutter.bridge

internal suspend fun changeAccount(
    flutterEngineHost: FlutterEngineHost,
    profileId: Long,
) {
    // Makes profileId the active profile of the account.
    flutterEngineHost.engineGroup.hostState.profileRepository.setActiveProfile(profileId)
}
