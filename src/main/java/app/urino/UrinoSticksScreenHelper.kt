package app.urino

/**
 * Handed to the monitoring view model for the urine test-strip screens, which the Flutter side
 * shows; nothing on the native side calls it.
 */
class UrinoSticksScreenHelper
