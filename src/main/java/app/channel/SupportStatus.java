package app.channel;

import eg.p_2;
import eg.u_2;

@u_2(generateAdapter = false)
public enum SupportStatus {

    @p_2(name = "NotSupported")
    NOT_SUPPORTED;

    private final String value;

    SupportStatus() {
        value = "NotSupported";
    }
}
