/*
 * Enum with two constants that Moshi reads and writes as the JSON strings TwoChannels and
 * ThreeChannels, taken from their @Json names.
 */
package app.channel;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum ChannelType {

    @Json(name = "TwoChannels")
    WIRELESS("TwoChannels"),
    @Json(name = "ThreeChannels")
    WIRE("ThreeChannels");

    private final String value;

    ChannelType(final String value) {
        this.value = value;
    }
}
