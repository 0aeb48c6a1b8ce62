/*
 * priority holds the android.util.Log constant; level holds the syslog severity number.
 */
package graylog

/** Syslog severities with the Android log priority each one stands for. */
enum class LogSeverity(val priority: Int, val level: Int) {
    Critical(7, 2),
    Error(6, 3),
    Warning(5, 4),
    Informational(4, 6),
    Debug(3, 7),
}
