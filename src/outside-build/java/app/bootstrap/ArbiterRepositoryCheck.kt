/*
 * Builds a TokenRepository from the shared token store, settings and push logger, then runs
 * updateToken(true) as a suspend check.
 */
package app.bootstrap

import app.repository.TokenRepository

internal val arbiterRepositoryCheck: suspend () -> Unit = {
    TokenRepository(
        DataSourceModule.provideTokenStore(),
        DataSourceModule.settingsRepository,
        PushComponents.logger
    ).updateToken(true)
}
