/*
 * Form field kinds that Moshi maps by the lower-camel names given in @Json, so JSON "numericArray"
 * becomes NUMERIC_ARRAY. The private value field repeats the same string.
 */
package app.model5;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum FieldType {
    @Json(name = "text")
    TEXT("text"),

    @Json(name = "radio")
    RADIO("radio"),

    @Json(name = "range")
    RANGE("range"),

    @Json(name = "graph")
    GRAPH("graph"),

    @Json(name = "file")
    FILE("file"),

    @Json(name = "numericArray")
    NUMERIC_ARRAY("numericArray"),
    ;

    private final String value;

    FieldType(String value) {
        this.value = value;
    }
}
