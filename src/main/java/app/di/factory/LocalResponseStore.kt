package app.di.factory

import lanvoto.datasource.LocalResponseDataSource

/**
 * Holds a LocalResponseDataSource and declares no members of its own.
 */
class LocalResponseStore(
    private val localResponseDataSource: LocalResponseDataSource
)
