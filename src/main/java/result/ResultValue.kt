package result

/** The free-form result object of a dispatcher response, as Moshi reads a JSON object. */
typealias ResultValue = Map<String, Any?>
