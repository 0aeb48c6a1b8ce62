package app.model3;

import json.Json;
import json.JsonClass;

/**
 * Shares ResponseStatus's wire strings but is a separate, non-interchangeable type.
 */
@JsonClass(generateAdapter = false)
public enum CallStatus {

	@Json(name = "success")
	SUCCESS,

	@Json(name = "error")
	ERROR
}
