/*
 * Enum with a single constant that Moshi maps to and from the JSON string NotSupported through its
 * @Json name.
 */
package app.channel;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum SupportStatus {

    @Json(name = "NotSupported")
    NOT_SUPPORTED;

    private final String value;

    SupportStatus() {
        value = "NotSupported";
    }
}
