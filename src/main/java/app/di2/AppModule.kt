package app.di2

/**
 * The application module of the dependency graph. It holds no state: the providers in this
 * package take it as their module and build their bindings themselves.
 */
class AppModule
