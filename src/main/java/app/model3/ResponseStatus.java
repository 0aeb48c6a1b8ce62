/*
 * Response outcome that Moshi decodes from the JSON strings success and error.
 */
package app.model3;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum ResponseStatus {

	@Json(name = "success")
	SUCCESS,

	@Json(name = "error")
	ERROR
}
