package events

/** An event that a [hosts.Host] hands to its listener. */
interface Event
