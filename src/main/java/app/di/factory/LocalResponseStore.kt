package app.di.factory

import lanvoto.datasource.LocalResponseDataSource

/**
 * Holds a LocalResponseDataSource.
 */
class LocalResponseStore(
    val dataSource: LocalResponseDataSource
)
