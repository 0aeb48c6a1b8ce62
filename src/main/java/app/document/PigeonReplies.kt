/*
 * Builds the three-element error lists that go back over pigeon channels, and the error a caller
 * gets when a channel has no listener.
 */
package app.document

import android.util.Log
import app.flutter.bridge.PigeonError

/**
 * Pigeon's reply form of an error: a PigeonError keeps its own code, message and details; any
 * other throwable is sent as its class name, text, and cause with stack trace.
 */
fun fromThrowable(exception: Throwable): List<Any?> =
    if (exception is PigeonError) {
        listOf(exception.code, exception.message, exception.details)
    } else {
        // For IllegalStateException("x") with no cause this gives "IllegalStateException",
        // "java.lang.IllegalStateException: x", and "Cause: null, Stacktrace: " followed by the
        // trace.
        listOf(
            exception.javaClass.simpleName,
            exception.toString(),
            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
        )
    }

/** The error a caller gets when no handler answers on [channelName]. */
fun fromMessage(channelName: String): PigeonError =
    PigeonError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
