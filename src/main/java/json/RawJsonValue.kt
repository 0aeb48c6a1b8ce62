package json

/** A JSON value kept unparsed: what the RawJson-qualified adapter reads and writes. */
typealias RawJsonValue = okio.BufferedSource
