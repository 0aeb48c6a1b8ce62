package app.names

/** Identifies a value that a session resolves, stores or transfers. */
interface Key
