/*
 * Lists three referral states, each with a numeric code that getValue returns. Moshi reads the
 * JSON names "0" to "2" into these constants.
 */
package app.consultation;

import com.squareup.moshi.JsonClass;
import com.squareup.moshi.Json;

@JsonClass(generateAdapter = false)
public enum ReferralState {
    @Json(name = "0")
    UPCOMING(0),
    @Json(name = "1")
    IN_WORK(1),
    @Json(name = "2")
    CLOSED(2);
    
    private final Integer value;
    
    ReferralState(Integer value) {
        this.value = value;
    }
    
    public final Integer getValue() {
        return this.value;
    }
}
