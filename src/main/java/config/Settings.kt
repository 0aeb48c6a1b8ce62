package config

/** The settings a session runs with. */
interface Settings
