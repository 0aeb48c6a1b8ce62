/*
 * User role that Moshi reads from the capitalised JSON strings Doctor and Patient.
 */
package app.model3;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum UserRole {

	@Json(name = "Doctor")
	DOCTOR,

	@Json(name = "Patient")
	PATIENT
}
