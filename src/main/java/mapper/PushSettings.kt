package mapper

/**
 * Settings of the push client's message processing; it has none to configure yet.
 */
internal class PushSettings
