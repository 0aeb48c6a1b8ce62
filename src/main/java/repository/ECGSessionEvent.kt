package repository

/**
 * An event of an ECG session, as ECGRepository.sessionEvents emits it.
 */
data class ECGSessionEvent(val sessionId: String)
