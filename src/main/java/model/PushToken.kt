package model

/** A push token issued by the push server. */
data class PushToken(val value: String)
