/*
 * Lists referral types, each with a numeric code. Moshi maps only the JSON names "0", "1", "2",
 * "3", "5", "7" and "9" to constants, so other codes have no matching constant here.
 */
package app.consultation;

import com.squareup.moshi.JsonClass;
import com.squareup.moshi.Json;

@JsonClass(generateAdapter = false)
public enum ReferralType {
    @Json(name = "0")
    PLANNED(0),
    @Json(name = "1")
    URGENT(1),
    @Json(name = "2")
    MONITORING(2),
    @Json(name = "3")
    MEDICINE_REFERRAL(3),
    @Json(name = "5")
    MEDICAL_DEVICE_INFO(5),
    @Json(name = "7")
    LABORATORY_SERVICE_REFERRAL(7),
    @Json(name = "9")
    HEALTH_DIARY(9);
    
    private final int value;
    
    ReferralType(int value) {
        this.value = value;
    }
}
