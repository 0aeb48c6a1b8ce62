package app.consultation;

import json.AdapterConfig;
import json.WireName;

@AdapterConfig(generateAdapter = false)
public enum ReferralState {
    @WireName(name = "0")
    UPCOMING(0),
    @WireName(name = "1")
    IN_WORK(1),
    @WireName(name = "2")
    CLOSED(2);
    
    /**
     * Boxed Integer, unlike ReferralType. Values match the wire names 0 to 2.
     */
    private final Integer value;
    
    ReferralState(Integer value) {
        this.value = value;
    }
    
    public final Integer getValue() {
        return this.value;
    }
}
