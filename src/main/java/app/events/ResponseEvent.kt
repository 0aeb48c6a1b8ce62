package app.events

/**
 * An answer the device sent to a command; ReplyHandler hands it to the session's listeners
 * (ProtocolListener.onError). app.metrics.ErrorEvent is the error kind of it.
 */
open class ResponseEvent
