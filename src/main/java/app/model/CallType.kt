package app.model

/** How a call is held (video or audio), as CallInfoPayload carries it. */
typealias CallType = app.data.CallType
