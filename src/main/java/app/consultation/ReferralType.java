package app.consultation;

import json.AdapterConfig;
import json.WireName;

@AdapterConfig(generateAdapter = false)
public enum ReferralType {
    /**
     * Each wire name matches value. The codes are not contiguous: 4, 6 and 8 are absent.
     */
    @WireName(name = "0")
    PLANNED(0),
    @WireName(name = "1")
    URGENT(1),
    @WireName(name = "2")
    MONITORING(2),
    @WireName(name = "3")
    MEDICINE_REFERRAL(3),
    @WireName(name = "5")
    MEDICAL_DEVICE_INFO(5),
    @WireName(name = "7")
    LABORATORY_SERVICE_REFERRAL(7),
    @WireName(name = "9")
    HEALTH_DIARY(9);
    
    private final int value;
    
    ReferralType(int value) {
        this.value = value;
    }
}
