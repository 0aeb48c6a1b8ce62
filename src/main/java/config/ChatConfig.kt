package config

/** How long cancelling a consultation may take before the chat stops waiting for it. */
const val cancelTimeoutMillis: Long = 10_000L
