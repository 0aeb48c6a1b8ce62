/*
 * Plain value types for server hosts; Endpoints keeps four in a fixed order so that its all list
 * lines up with the EndpointType ordinals that EndpointManager indexes by.
 */
package endpoint

/**
 * One server pair: the API host and its file server. id 1..4 is production, release, test, demo
 * (app/di2/EndpointsProvider); the id doubles as [manual], which PmpMonitorViewModel compares with 1.
 */
data class Endpoint(val id: Int, val api: String, val files: String, val name: String) {
    /**
     * An id outside 1..4, such as 0 or 7, falls back to PRODUCTION.
     */
    val type: EndpointType get() = EndpointType.entries.getOrElse(id - 1) { EndpointType.PRODUCTION }
    val manual: Int get() = id

    // The names the callers read the API host under.
    val apiUrl: String get() = api
    val baseUrl: String get() = api
    val url: String get() = api
    val endpoint: String get() = api
    val fileServerUrl: String get() = files
}

/** The ordinal is what EndpointChangeFragment stores under "endpoint". */
enum class EndpointType { PRODUCTION, RELEASE, TEST, DEMO }

/** The four endpoints the app can switch between, in EndpointType order. */
data class Endpoints(val first: Endpoint, val second: Endpoint, val third: Endpoint, val fourth: Endpoint) {
    val all: List<Endpoint> get() = listOf(first, second, third, fourth)
    /**
     * Both read the first endpoint: its API host and its file host.
     */
    val primary: String get() = first.api
    val secondary: String get() = first.files
}

typealias EndpointStorage = Endpoints
