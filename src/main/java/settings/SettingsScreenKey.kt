package settings

/**
 * Service of the main flow, registered by MainFlowKey under its class name so that the settings
 * screens of the tabs share one instance.
 */
class SettingsScreenKey
