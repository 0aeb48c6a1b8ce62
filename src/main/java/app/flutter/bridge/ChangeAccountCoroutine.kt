package app.flutter.bridge

internal suspend fun changeAccount(
    flutterEngineHost: MyFlutterEngineData,
    profileId: Long,
) {
    // Suspends until the account repository has finished switching to profileId.
    flutterEngineHost.engineGroup.repositories.accountRepository.switchAccount(profileId)
}
