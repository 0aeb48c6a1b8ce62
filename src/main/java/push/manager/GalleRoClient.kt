package push.manager

/** The universal push client; showing a notification synchronizes on it. */
internal object GalleRoClient
